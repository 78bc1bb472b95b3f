/*
 * Works as a no-argument function type; each invoke call builds a new 24-hour formatter.
 */
package events.screens.type_info_important_meeting_and_activity.create

import java.time.format.DateTimeFormatter

/** Formats times as HH:mm. */
internal object EventsCreateTimeFormatter : () -> DateTimeFormatter {
    override fun invoke(): DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
}

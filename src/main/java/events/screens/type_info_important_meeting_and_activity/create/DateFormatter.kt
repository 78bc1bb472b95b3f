/*
 * Builds a new formatter on each call, printing abbreviated weekday, day, abbreviated month and
 * four-digit year.
 */
package events.screens.type_info_important_meeting_and_activity.create

import java.time.format.DateTimeFormatter

internal object DateFormatter : () -> DateTimeFormatter {
    override fun invoke() = DateTimeFormatter.ofPattern("EE d MMM yyyy")
}

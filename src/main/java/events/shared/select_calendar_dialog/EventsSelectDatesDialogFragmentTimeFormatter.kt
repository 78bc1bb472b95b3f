/*
 * Builds a new 24-hour formatter on each call, so 9:05 PM prints as 21:05.
 */
package events.shared.select_calendar_dialog

import java.time.format.DateTimeFormatter

internal object EventsSelectDatesDialogFragmentTimeFormatter : Function0<DateTimeFormatter> {
    override fun invoke(): DateTimeFormatter {
        return DateTimeFormatter.ofPattern("HH:mm")
    }
}

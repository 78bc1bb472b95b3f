/*
 * Returns a new full-month-name formatter per call, using the default locale.
 */
package events.screens.bookings.dialogs

import java.time.format.DateTimeFormatter

internal object MonthFormatter : () -> DateTimeFormatter {
    override fun invoke() = DateTimeFormatter.ofPattern("MMMM")
}

/*
 * Supplies a formatter for the full week-day name, such as Monday.
 */
package events.screens.bookings.dialogs

import java.time.format.DateTimeFormatter

/**
 * Each call builds a new formatter with the pattern EEEE, which prints the full text of the day of
 * the week.
 */
internal object EventBookingsOverviewWeekDayFormatter : () -> DateTimeFormatter {
    override fun invoke(): DateTimeFormatter = DateTimeFormatter.ofPattern("EEEE")
}

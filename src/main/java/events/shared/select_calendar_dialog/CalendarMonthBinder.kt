/*
 * Binds one calendar month to the dialog header. It sets the month-year title, then passes the
 * fragment one value per week row, each taken from that row's first date.
 */
package events.shared.select_calendar_dialog

import com.kizitonwose.calendar.core.CalendarMonth
import events.shared.displayText
import se.weltalor.android.tyra.databinding.EventsSelectDatesDialogFragmentBinding

internal class CalendarMonthBinder(
    private val binding: EventsSelectDatesDialogFragmentBinding,
    private val fragment: EventsSelectDatesDialogFragment,
) : (CalendarMonth) -> Unit {
    override fun invoke(month: CalendarMonth) {
        binding.monthYearHeader.text = month.yearMonth.displayText()
        // Only each week's first date is used, so the resulting list keeps week order with one
        // entry per row.
        val days = month.weekDays.map { it.first().date }.map {
            fragment.returnWeekNumber(it)
        }
            .toList()
        fragment.bindWeekDaysToViews(days)
    }
}

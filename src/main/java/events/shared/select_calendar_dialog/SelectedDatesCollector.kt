/*
 * Restyles one calendar day cell each time the set of selected dates is emitted. A cell is active
 * only if it is a date of the displayed month and is not a blocked past date. An active selected
 * day shows a full circle with white text. An unselected today shows both circles, and any other
 * active day hides them. Inactive cells get grey text and no circles.
 */
package events.shared.select_calendar_dialog

import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import com.kizitonwose.calendar.core.DayPosition
import java.time.LocalDate
import kotlinx.coroutines.flow.FlowCollector
import se.weltalor.android.tyra.R
import util.getColorCompat

internal class SelectedDatesCollector(
    private val container: EventsSelectDatesDialogFragment.DayViewContainer,
    private val fragment: EventsSelectDatesDialogFragment,
) : FlowCollector<Set<LocalDate>> {
    override suspend fun emit(dates: Set<LocalDate>) {
        // Past dates are blocked only when blockHistoricDates is set; the strict comparison keeps
        // todayDate itself active.
        if (container.day.position == DayPosition.MonthDate && !(fragment.blockHistoricDates && (fragment.todayDate > container.day.date))) {
            container.binding.dayText.setTextColor(fragment.requireContext().getColorCompat(R.color.black))
            // Selection is checked first, so a selected today gets the selected style rather than
            // the today style.
            if (dates.contains(container.day.date)) {
                container.binding.dayCircleFull.visibility = VISIBLE
                container.binding.dayCircleHalf.visibility = INVISIBLE
                container.binding.dayCircleLayout.visibility = VISIBLE
                container.binding.dayText.setTextColor(fragment.requireContext().getColorCompat(R.color.white))
            } else {
                // Today is compared with LocalDate.now() here, not with fragment.todayDate.
                if (LocalDate.now() == container.day.date) {
                    container.binding.dayCircleFull.visibility = VISIBLE
                    container.binding.dayCircleHalf.visibility = VISIBLE
                    container.binding.dayCircleLayout.visibility = VISIBLE
                } else {
                    container.binding.dayCircleFull.visibility = INVISIBLE
                    container.binding.dayCircleHalf.visibility = INVISIBLE
                    container.binding.dayCircleLayout.visibility = INVISIBLE
                }
            }
        } else {
            // Dates outside the displayed month and blocked past dates land here.
            container.binding.dayText.setTextColor(fragment.requireContext().getColorCompat(R.color.grey_186))
            container.binding.dayCircleFull.visibility = INVISIBLE
            container.binding.dayCircleHalf.visibility = INVISIBLE
            container.binding.dayCircleLayout.visibility = INVISIBLE
        }
    }
}

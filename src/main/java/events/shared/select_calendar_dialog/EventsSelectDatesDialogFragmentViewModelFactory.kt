/*
 * Builds the date-selection view model from the hosting fragment's context and mode flags, with
 * isPickTimeSpans becoming the time-span selection flag.
 */
package events.shared.select_calendar_dialog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class EventsSelectDatesDialogFragmentViewModelFactory(
        private val fragment: EventsSelectDatesDialogFragment
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        return EventsSelectDatesViewModel(
                fragment.requireContext(),
                fragment.isPickTimeSpans,
                fragment.isAddMultipleOption,
                fragment.isInEditMode,
                fragment.isInGroupEditMode,
                fragment.isSevenDayCalendar
        ) as T
    }
}

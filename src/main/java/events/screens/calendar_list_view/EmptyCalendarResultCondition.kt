package events.screens.calendar_list_view

import java.time.LocalDate

/**
 * Both branches need the calendar visible and loading finished; a null selected date alongside
 * existing events gives false.
 */
internal object EmptyCalendarResultCondition {
    // True when the calendar shows no events, or when the selected date has none.
    operator fun invoke(
        state: EventsCalendarListViewModel.ListState,
        datesWithEvents: List<LocalDate>,
        isLoading: Boolean
    ): Boolean = (state.isCalendarVisible && datesWithEvents.isEmpty() && !isLoading)
            || (state.isCalendarVisible && datesWithEvents.isNotEmpty() && state.selectedDate != null && !datesWithEvents.contains(state.selectedDate) && !isLoading)
}

/*
 * True only for the list view (calendar hidden) with no event dates once loading finishes.
 */
package events.screens.calendar_list_view

import java.time.LocalDate

internal object EmptyListResultCondition {
    operator fun invoke(
        state: EventsCalendarListViewModel.ListState,
        datesWithEvents: List<LocalDate>,
        isLoading: Boolean
    ): Boolean = (!state.isCalendarVisible && datesWithEvents.isEmpty() && !isLoading)
}

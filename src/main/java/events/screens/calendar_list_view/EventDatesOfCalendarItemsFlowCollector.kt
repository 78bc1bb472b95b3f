/*
 * Emits one date list per state, skipping null calendar items; duplicates stay, and empty or
 * all-null items emit an empty list.
 */
package events.screens.calendar_list_view

import java.time.LocalDate

import kotlinx.coroutines.flow.FlowCollector

class EventDatesOfCalendarItemsFlowCollector(
    private val collector: FlowCollector<List<LocalDate>>
) : FlowCollector<EventsCalendarListViewModel.ListState> {

    override suspend fun emit(value: EventsCalendarListViewModel.ListState) {
        collector.emit(value.calendarItems.filterNotNull().map { it.eventDate })
    }
}

/*
 * Forwards each state as the eventDate of every non-null list item, so two null items of five
 * yield three dates.
 */
package events.screens.calendar_list_view

import java.time.LocalDate

import kotlinx.coroutines.flow.FlowCollector

class EventDatesOfListItemsFlowCollector(
    private val collector: FlowCollector<List<LocalDate>>
) : FlowCollector<EventsCalendarListViewModel.ListState> {

    override suspend fun emit(value: EventsCalendarListViewModel.ListState) {
        collector.emit(value.listItems.filterNotNull().map { it.eventDate })
    }
}

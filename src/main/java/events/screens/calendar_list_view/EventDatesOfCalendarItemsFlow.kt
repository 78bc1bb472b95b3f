/*
 * Cold flow that, per collector, maps each upstream list state to the event dates of its non-null
 * calendar items.
 */
package events.screens.calendar_list_view

import java.time.LocalDate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EventDatesOfCalendarItemsFlow(
    private val upstream: Flow<EventsCalendarListViewModel.ListState>
) : Flow<List<LocalDate>> {

    override suspend fun collect(collector: FlowCollector<List<LocalDate>>) {
        upstream.collect(EventDatesOfCalendarItemsFlowCollector(collector))
    }
}

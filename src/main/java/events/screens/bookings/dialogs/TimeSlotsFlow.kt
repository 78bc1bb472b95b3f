/*
 * Derives a stream of selectable time slots from booking-time lists; each collect subscribes to
 * the source afresh through a TimeSlotsCollector sharing the given view model.
 */
package events.screens.bookings.dialogs

import events.models.EventBookingTime
import events.shared.TimeSlotSelectable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TimeSlotsFlow(private val sourceFlow: Flow<List<EventBookingTime>>, private val model: EventBookingsOverviewViewModel) : Flow<List<TimeSlotSelectable>> {
    override suspend fun collect(collector: FlowCollector<List<TimeSlotSelectable>>) {
        sourceFlow.collect(TimeSlotsCollector(collector, model))
    }
}

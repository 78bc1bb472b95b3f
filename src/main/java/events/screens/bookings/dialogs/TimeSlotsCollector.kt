/*
 * Adapts a time-slot collector to accept raw booking-time lists, turning each list into selectable
 * slots via the view model's groupTimeSlots before forwarding it.
 */
package events.screens.bookings.dialogs

import events.models.EventBookingTime
import events.shared.TimeSlotSelectable
import kotlinx.coroutines.flow.FlowCollector

class TimeSlotsCollector(
    private val collector: FlowCollector<List<TimeSlotSelectable>>,
    private val model: EventBookingsOverviewViewModel,
) : FlowCollector<List<EventBookingTime>> {
    override suspend fun emit(value: List<EventBookingTime>) {
        collector.emit(model.groupTimeSlots(value))
    }
}

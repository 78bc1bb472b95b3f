package events.screens.bookings.dialogs

import events.models.EventBookingTime
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each list of booking times on to the downstream collector, as transformBookings expects.
 */
internal class EventBookingTransformCollector(
    private val downstream: FlowCollector<List<EventBookingTime>>,
) : FlowCollector<List<EventBookingTime>> {
    override suspend fun emit(value: List<EventBookingTime>) {
        downstream.emit(value)
    }
}

/*
 * Adapts a collector of already-booked values to accept overview states, forwarding each state's
 * details.alreadyBooked unchanged, null included.
 */
package events.screens.bookings.dialogs

import events.models.AlreadyBooked
import kotlinx.coroutines.flow.FlowCollector

class AlreadyBookedCollector(
    private val collector: FlowCollector<AlreadyBooked?>,
) : FlowCollector<EventBookingsOverviewViewModel.State> {
    override suspend fun emit(value: EventBookingsOverviewViewModel.State) {
        collector.emit(value.details.alreadyBooked)
    }
}

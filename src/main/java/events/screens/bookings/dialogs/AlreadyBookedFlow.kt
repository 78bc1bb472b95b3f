/*
 * Derives an already-booked stream from overview states; each collect subscribes to the source
 * afresh, wrapping the caller's collector in AlreadyBookedCollector.
 */
package events.screens.bookings.dialogs

import events.models.AlreadyBooked
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AlreadyBookedFlow(
    private val sourceFlow: Flow<EventBookingsOverviewViewModel.State>,
) : Flow<AlreadyBooked?> {
    override suspend fun collect(collector: FlowCollector<AlreadyBooked?>) {
        sourceFlow.collect(AlreadyBookedCollector(collector))
    }
}

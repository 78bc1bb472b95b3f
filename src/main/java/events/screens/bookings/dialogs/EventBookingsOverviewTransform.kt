package events.screens.bookings.dialogs

import events.models.EventBookingTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects [flow] and hands each of its values to the booking transform collector,
 * which emits the resulting bookings to this collector.
 */
private suspend fun FlowCollector<List<EventBookingTime>>.transformBookings(
    flow: Flow<List<EventBookingTime>>
) = flow.collect(EventBookingTransformCollector(this))

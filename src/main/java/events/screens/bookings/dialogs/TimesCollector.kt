package events.screens.bookings.dialogs

import events.models.EventBookingTime
import kotlinx.coroutines.flow.FlowCollector

/** Forwards the booking times of each state, skipping states of staff users. */
class TimesCollector(private val collector: FlowCollector<List<EventBookingTime>>) :
    FlowCollector<EventBookingsOverviewViewModel.State> {
    override suspend fun emit(value: EventBookingsOverviewViewModel.State) {
        // Staff states produce no emission at all, not an empty list, so downstream only sees
        // non-staff times.
        if (!value.isStaff) {
            collector.emit(value.details.times)
        }
    }
}

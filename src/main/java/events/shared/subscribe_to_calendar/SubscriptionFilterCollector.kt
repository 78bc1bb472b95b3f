/*
 * Merges each loaded calendar subscription into the view model's filter state, then clears the
 * loading flag.
 */
package events.shared.subscribe_to_calendar

import events.models.EventsCalendarSubscriptionData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class SubscriptionFilterCollector(
    private val viewModel: EventsSubscribeToCalendarViewModel,
) : FlowCollector<EventsCalendarSubscriptionData?> {
    override suspend fun emit(value: EventsCalendarSubscriptionData?) {
        if (value != null) {
            viewModel._updatedFilter.update {
                viewModel.solveFilterData(it, value)
            }
        }
        // Runs even for a null value, so loading ends whether or not a subscription existed.
        viewModel.isLoading.value = false
    }
}

/*
 * Maps each overview value to a list of four counts and passes it on to the wrapped collector.
 */
package events.screens.overview.requires_response

import events.models.EventRequiresResponseOverviewData
import kotlinx.coroutines.flow.FlowCollector

class CountsFlowCollector(
    private val collector: FlowCollector<List<Int>>,
) : FlowCollector<EventRequiresResponseOverviewData> {
    override suspend fun emit(value: EventRequiresResponseOverviewData) {
        // The element order is fixed as accepted, declined, not replied, has-message, so a reader
        // of the list must go by position.
        collector.emit(
            listOf(
                value.acceptedCount,
                value.declinedCount,
                value.notRepliedCount,
                value.hasMessageCount
            )
        )
    }

}

/*
 * A cold flow that, on each collect, passes every upstream overview value through a new
 * GroupedItemsCollector. It emits one list of single-department users per value.
 */
package events.screens.overview.no_response

import events.models.EventNoResponseOverviewData
import events.models.EventNoResponseOverviewUserData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GroupedItemsFlow(
    private val upstream: Flow<EventNoResponseOverviewData?>,
    private val isRead: Boolean?
) : Flow<List<EventNoResponseOverviewUserData>> {
    override suspend fun collect(collector: FlowCollector<List<EventNoResponseOverviewUserData>>) {
        upstream.collect(
            GroupedItemsCollector(
                collector,
                isRead
            )
        )
    }
}

/*
 * Cold flow of single-department participants for one filter. Each collect wraps the downstream
 * collector in a new GroupedItemsCollector, so every upstream value maps to exactly one emitted
 * list.
 */
package events.screens.overview.requires_response

import events.models.EventRequiresResponseOverviewData
import events.models.EventRequiresResponseOverviewUserData
import events.models.OverviewFilterOnEnum
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GroupedItemsFlow(
        private val transformed: Flow<EventRequiresResponseOverviewData?>,
        private val filterOnEnum: OverviewFilterOnEnum
) : Flow<List<EventRequiresResponseOverviewUserData>> {
    override suspend fun collect(collector: FlowCollector<List<EventRequiresResponseOverviewUserData>>) {
        // Collection suspends until the upstream flow completes, and any upstream error propagates
        // to the caller.
        transformed.collect(GroupedItemsCollector(collector, filterOnEnum))
    }

}

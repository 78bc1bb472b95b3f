/*
 * Cold flow that is the counterpart of GroupedItemsFlow for participants with several departments
 * or none. Each collect routes upstream values through a new ReturnFixDepNameItemsCollector
 * configured with the filter and isMulti.
 */
package events.screens.overview.requires_response

import events.models.EventRequiresResponseOverviewData
import events.models.EventRequiresResponseOverviewUserData
import events.models.OverviewFilterOnEnum
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ReturnFixDepNameItemsFlow(
        private val transformed: Flow<EventRequiresResponseOverviewData?>,
        private val filterOnEnum: OverviewFilterOnEnum,
        private val isMulti: Boolean
) : Flow<List<EventRequiresResponseOverviewUserData>> {
    override suspend fun collect(collector: FlowCollector<List<EventRequiresResponseOverviewUserData>>) {
        // Errors from the upstream flow are not caught here.
        transformed.collect(ReturnFixDepNameItemsCollector(collector, filterOnEnum, isMulti))
    }

}

/*
 * Wraps the source flow so that every collect runs it through a
 * ReturnGroupedAddedKidsItemsFlowCollector, turning each overview value into the list of present
 * kids that belong to exactly one department.
 */
package events.screens.overview.no_response_add_children

import events.models.EventActivitiesOverviewNoResponse
import events.models.EventRequiresResponseOverviewUserData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReturnGroupedAddedKidsItemsFlow(
    private val innerFlow: Flow<EventActivitiesOverviewNoResponse?>,
) : Flow<List<EventRequiresResponseOverviewUserData>> {
    override suspend fun collect(collector: FlowCollector<List<EventRequiresResponseOverviewUserData>>) {
        innerFlow.collect(ReturnGroupedAddedKidsItemsFlowCollector(collector))
    }
}

/*
 * Wraps a stream of response-overview data so that each collect hands the downstream collector to
 * a CountsFlowCollector, which turns every value into counts.
 */
package events.screens.overview.requires_response

import events.models.EventRequiresResponseOverviewData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CountsFlow(
    private val flow: Flow<EventRequiresResponseOverviewData>,
): Flow<List<Int>> {
    /**
     * Every collect starts a new collection of the source flow, so each collector gets its own
     * upstream run.
     */
    override suspend fun collect(collector: FlowCollector<List<Int>>) {
        flow.collect(
            CountsFlowCollector(
            collector = collector
        ))
    }
}

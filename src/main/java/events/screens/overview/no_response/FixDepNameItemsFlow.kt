/*
 * A cold flow that, on each collect, runs the upstream overview flow through a
 * FixDepNameItemsCollector. Every upstream value becomes one emitted list of users with several
 * departments or none.
 */
package events.screens.overview.no_response

import events.models.EventNoResponseOverviewData
import events.models.EventNoResponseOverviewUserData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FixDepNameItemsFlow(
    private val upstream: Flow<EventNoResponseOverviewData?>,
    private val isRead: Boolean?,
    private val isMulti: Boolean
) : Flow<List<EventNoResponseOverviewUserData>> {
    override suspend fun collect(collector: FlowCollector<List<EventNoResponseOverviewUserData>>) {
        // A fresh collector is created per collect call, so separate collectors share no state.
        upstream.collect(
            FixDepNameItemsCollector(
                collector,
                isRead,
                isMulti
            )
        )
    }
}

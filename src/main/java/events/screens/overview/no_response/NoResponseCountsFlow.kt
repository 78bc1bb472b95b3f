/*
 * Wraps an upstream flow so each collect call runs the upstream again through
 * NoResponseCountsCollector, emitting one count list per upstream value.
 */
package events.screens.overview.no_response

import events.models.EventNoResponseOverviewData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NoResponseCountsFlow(
    private val upstream: Flow<EventNoResponseOverviewData>
) : Flow<List<Int?>> {
    override suspend fun collect(collector: FlowCollector<List<Int?>>) {
        upstream.collect(NoResponseCountsCollector(collector))
    }
}

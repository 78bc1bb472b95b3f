/*
 * Wraps an upstream flow so that each emitted overview becomes that collector's filtered list of
 * present kids, with isMulti choosing which department case is kept.
 */
package events.screens.overview.no_response_add_children

import events.models.EventActivitiesOverviewNoResponse
import events.models.EventRequiresResponseOverviewUserData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReturnFixDepNameAddedKidsItemsFlow(private val upstream: Flow<EventActivitiesOverviewNoResponse?>, private val isMulti:Boolean):
    Flow<List<EventRequiresResponseOverviewUserData>> {
    /**
     * Each collect starts a fresh upstream collection around the caller's collector.
     */
    override suspend fun collect(collector: FlowCollector<List<EventRequiresResponseOverviewUserData>>) {
        upstream.collect(ReturnFixDepNameAddedKidsItemsCollector(collector, isMulti))
    }
}

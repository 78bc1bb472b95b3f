/*
 * Keeps only present kids with a single department and emits them; a null value gives an empty
 * list, and any value that is not an EventActivitiesOverviewNoResponse fails the cast.
 */
package events.screens.overview.no_response_add_children

import events.models.EventActivitiesOverviewNoResponse
import events.models.EventRequiresResponseOverviewUserData
import kotlinx.coroutines.flow.FlowCollector

class ReturnGroupedAddedKidsItemsFlowCollector<T>(
    private val collector: FlowCollector<List<EventRequiresResponseOverviewUserData>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        ((value as EventActivitiesOverviewNoResponse?)?.presentKids.orEmpty()).filter {
            it.hasSingleDepartment
        }.let { collector.emit(it) }
    }
}

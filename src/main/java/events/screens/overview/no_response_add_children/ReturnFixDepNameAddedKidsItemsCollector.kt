package events.screens.overview.no_response_add_children

import events.models.EventActivitiesOverviewNoResponse
import events.models.EventRequiresResponseOverviewUserData
import kotlinx.coroutines.flow.FlowCollector

// Emits the present kids that lack a single department, narrowed to multi- or no-department kids
class ReturnFixDepNameAddedKidsItemsCollector(private val downstream: FlowCollector<List<EventRequiresResponseOverviewUserData>>, private val isMulti: Boolean):
    FlowCollector<EventActivitiesOverviewNoResponse?> {
    /**
     * A null value still emits an empty list. isMulti picks multi-department kids; otherwise it
     * picks kids with no department.
     */
    override suspend fun emit(value: EventActivitiesOverviewNoResponse?) {
        downstream.emit((value?.presentKids
            ?: emptyList()).filter { !it.hasSingleDepartment }.filter { if (isMulti) it.hasMultipleDepartments else it.hasNoDepartment })
    }
}

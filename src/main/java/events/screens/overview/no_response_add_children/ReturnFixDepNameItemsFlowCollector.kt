/*
 * Filters one upstream value into the list sent downstream: it takes readUsers when isRead, else
 * unreadUsers, drops single-department users, then keeps multi-department users when isMulti and
 * department-less users otherwise.
 */
package events.screens.overview.no_response_add_children

import events.models.EventActivitiesOverviewNoResponse
import events.models.EventNoResponseOverviewUserData
import kotlinx.coroutines.flow.FlowCollector

class ReturnFixDepNameItemsFlowCollector<T>(
    private val collector: FlowCollector<List<EventNoResponseOverviewUserData>>,
    private val isRead: Boolean,
    private val isMulti: Boolean
) : FlowCollector<T> {

    override suspend fun emit(value: T) {

        // The value must be an EventActivitiesOverviewNoResponse or null; null emits an empty
        // list, and any other type fails the cast.
        val list =
            if (isRead) (value as EventActivitiesOverviewNoResponse?)?.readUsers.orEmpty()
                .filter { it.hasSingleDepartment.not() } else {
                (value as EventActivitiesOverviewNoResponse?)?.unreadUsers.orEmpty()
                    .filter { it.hasSingleDepartment.not() }
            }

        val mapped = list.filter { it ->
            if (isMulti) it.hasMultipleDepartments else it.hasNoDepartment
        }
        collector.emit(mapped)
    }
}

/*
 * Filters each upstream overview value down to the users needing a department fix, then emits that
 * list to the wrapped collector. It takes the read, unread or all list, drops users marked
 * single-department, then keeps only multi-department or no-department users depending on isMulti.
 */
package events.screens.overview.no_response

import events.models.EventNoResponseOverviewData
import events.models.EventNoResponseOverviewUserData
import kotlinx.coroutines.flow.FlowCollector

class FixDepNameItemsCollector<T>(
    private val collector: FlowCollector<List<EventNoResponseOverviewUserData>>,
    private val isRead: Boolean?,
    private val isMulti: Boolean
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val overviewData = value as EventNoResponseOverviewData?
        val followingOverviewData = when (isRead) {
            true -> overviewData?.readUsers ?: listOf()
            false -> overviewData?.unreadUsers ?: listOf()
            else -> overviewData?.allUsers ?: listOf()
        }.filter {
            // Only a true flag is excluded, so a null flag passes here.
            it.hasSingleDepartment != true
        }

        val filteredByDepartmentInfo = followingOverviewData.filter {
            if (isMulti) {
                // Users pass only on a true flag, so a null flag drops them in both branches.
                it.hasMultipleDepartments == true
            } else {
                it.hasNoDepartment == true
            }
        }
        collector.emit(filteredByDepartmentInfo)
    }
}

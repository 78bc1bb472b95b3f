/*
 * Narrows each upstream overview value to users flagged as having exactly one department and emits
 * that list to the wrapped collector.
 */
package events.screens.overview.no_response

import events.models.EventNoResponseOverviewData
import events.models.EventNoResponseOverviewUserData
import kotlinx.coroutines.flow.FlowCollector

class GroupedItemsCollector<T>(
    private val collector: FlowCollector<List<EventNoResponseOverviewUserData>>,
    private val isRead: Boolean?
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val overviewData = value as EventNoResponseOverviewData?
        val followingOverviewData = when (isRead) {
            true -> overviewData?.readUsers ?: listOf()
            false -> overviewData?.unreadUsers ?: listOf()
            else -> overviewData?.allUsers ?: listOf()
        }.filter {
            // Only a true flag passes, so null is treated like false.
            it.hasSingleDepartment == true
        }

        collector.emit(followingOverviewData)
    }
}

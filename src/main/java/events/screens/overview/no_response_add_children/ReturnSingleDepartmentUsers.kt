package events.screens.overview.no_response_add_children

import events.models.EventActivitiesOverviewNoResponse
import events.models.EventNoResponseOverviewUserData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

//returns a list of NoResponseUserData data of either read / unread users that have a single department
internal fun returnSingleDepartmentUsers(
    isRead: Boolean,
    upstream: Flow<EventActivitiesOverviewNoResponse?>
): Flow<List<EventNoResponseOverviewUserData>> =
    upstream.map { response ->
        if (isRead) {
            (response?.readUsers ?: emptyList()).filter { it.hasSingleDepartment }
        } else {
            (response?.unreadUsers ?: emptyList()).filter { it.hasSingleDepartment }
        }
    } //return a list of NoResponseUserData data

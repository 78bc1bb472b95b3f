package events.screens.overview.no_response_add_children

import events.models.EventNoResponseOverviewUserData
import events.models.OverviewListItem
import util.fetchAsNeeded

/**
 * Unlike the required-response list, this header has no present count (null), and users are sorted
 * by name within each department.
 */
internal suspend fun returnGroupedItemsListSingleDep(
    users: List<EventNoResponseOverviewUserData>,
    reminderSentIds: List<String>
): List<OverviewListItem> {

    // The group key is the first department from fetchAsNeeded(). first() throws if that list is
    // empty.
    return users
        .groupBy { user ->
            user.departments.fetchAsNeeded().first()
        } // Group by departments
        .mapValues { (_, usersInDepartment) ->
            usersInDepartment.sortedBy { it.name }
        } // Sort users by name within each department
        .toList() // Convert to list of Pair<DepartmentSubClass, List<EventNoResponseOverviewUserData>>
        .sortedBy { it.first.depName }
        .flatMap { (department, usersInDepartment) ->
            val customHeader: OverviewListItem = OverviewListItem.Header(
                department.depName ?: "",
                null,
                usersInDepartment.count().toString()  //number of users in the department
            )

            // An item is marked reminder-sent when its id appears in reminderSentIds.
            val userItems = usersInDepartment.map { unreadUser ->
                OverviewListItem.NoResponseUserData(
                    department.depName ?: "",
                    unreadUser,
                    reminderSentIds.contains(unreadUser.id),
                    false
                ) as OverviewListItem
            }

            listOf(customHeader) + userItems // Combine header and user items
        }
}

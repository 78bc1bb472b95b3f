/*
 * Turns response-required users into one flat list for the overview. Users are grouped by their
 * first department and the groups are ordered by department name. Each group becomes a header row
 * followed by its user rows.
 */
package events.screens.overview.no_response_add_children

import events.models.EventRequiresResponseOverviewUserData
import events.models.OverviewListItem

internal fun returnGroupedAddedKidsItemsListSingleDep(
    requiredResponseUsers: List<EventRequiresResponseOverviewUserData>,
    reminderSentIds: List<String>
): List<OverviewListItem> {
    // sortedBy puts departments with a null depName first. Users keep their input order within
    // each group.
    return requiredResponseUsers
        .groupBy { it.departments.first() } // Group by department
        .toList() // List of Pair<DepartmentSubClass, List<EventRequiresResponseOverviewUserData>>
        .sortedBy { it.first.depName }
        .flatMap { (department, usersInDepartment) ->
            val customHeader: OverviewListItem = OverviewListItem.Header(
                department.depName ?: "",
                usersInDepartment.count { it.isPresent == true }.toString(), // Number of present users
                usersInDepartment.count().toString() // Number of users in the department
            )

            // A row is flagged reminder-sent when its user's id is in reminderSentIds. A null
            // isPresent counts as absent in the header, so 3 users with 2 present give "2" of "3".
            val userItems = usersInDepartment.map { requiredResponseUser ->
                OverviewListItem.RequiredResponseUserData(
                    department.depName ?: "",
                    requiredResponseUser,
                    reminderSentIds.contains(requiredResponseUser.id),
                    false
                ) as OverviewListItem
            }

            listOf(customHeader) + userItems // Combine header and user items
        }
}

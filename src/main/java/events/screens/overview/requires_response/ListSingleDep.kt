/*
 * Builds a flat list of department headers, each followed by that department's users. Every user
 * is grouped under the first of their departments. Departments are fetched one user at a time,
 * suspending until the Parse callback answers, so a fetch error propagates out of the whole call.
 * Groups are sorted by department name and users within a group by user id.
 */
package events.screens.overview.requires_response

import com.parse.FindCallback
import com.parse.ParseObject
import events.models.EventRequiresResponseOverviewUserData
import events.models.OverviewListItem
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import model.DepartmentSubClass

internal suspend fun listSingleDep(
    users: List<EventRequiresResponseOverviewUserData>,
    presentUserIds: List<String>
): List<OverviewListItem> {
    val userMap =
        mutableMapOf<DepartmentSubClass, MutableList<EventRequiresResponseOverviewUserData>>()
    users.forEach { user ->
        // Fetch this user's departments from the server if needed and group by the first one.
        val departments = user.departments
        // first() throws NoSuchElementException when a user has no departments.
        val userDepartment =
            suspendCoroutine<List<DepartmentSubClass>> { continuation ->
                ParseObject.fetchAllIfNeededInBackground(
                    departments,
                    FindCallback<DepartmentSubClass> { objects, e ->
                        if (e != null) {
                            continuation.resumeWithException(e)
                        } else {
                            continuation.resume(objects)
                        }
                    }
                )
            }.first()
        // Users are grouped by department object equality, so two users share a header only when
        // their first departments compare equal.
        userMap.getOrPut(userDepartment) {
            mutableListOf()
        }.add(user)
    }
    // Null department names sort first and appear as an empty header title.
    return userMap.mapValues {
        it.value.sortedBy { user -> user.userId }
    }.toList().sortedBy { it.first.depName }
        .fold(mutableListOf<OverviewListItem>()) { acc, pair ->
            val userList = pair.second
            // Only users whose isPresent is exactly true count. For example, 2 of 5 present gives
            // the header texts "2" and "5".
            val acceptedCount = userList.count { it.isPresent == true }
            acc.add(
                OverviewListItem.Header(
                    pair.first.depName ?: "",
                    "$acceptedCount",
                    userList.size.toString()
                )
            )
            // The third argument is true when the user's id appears in presentUserIds.
            userList.forEach {
                acc.add(
                    OverviewListItem.RequiredResponseUserData(
                        pair.first.depName ?: "",
                        it,
                        it.id in presentUserIds,
                        false
                    )
                )
            }
            acc
        }.distinct().toList()
}

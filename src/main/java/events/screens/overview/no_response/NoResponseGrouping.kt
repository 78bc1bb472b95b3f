/*
 * Turns non-responding users into a flat list of department headers and user rows, with
 * departments ordered by name and users by id.
 */
package events.screens.overview.no_response

import events.models.EventNoResponseOverviewUserData
import events.models.OverviewListItem
import util.fetchAsNeeded

// Groups users under their first department, each group led by a header with its size.
internal suspend fun groupNoResponseItems(
    userData: List<EventNoResponseOverviewUserData>,
    selectedIds: List<String>
): List<OverviewListItem> {
    // Grouping keys on the department value itself, so unequal departments that share a name form
    // separate groups.
    val sorted = userData
        .groupBy { it.departments.fetchAsNeeded().first() }
        .map { entry ->
            val sortedData = entry.value.sortedBy { it.id }
            entry.key to sortedData
        }
        .sortedBy {
            // Null names sort before all others, and their header shows an empty name.
            it.first.depName
        }

    return buildList {
        sorted.forEach { pair ->
            add(
                OverviewListItem.Header(
                    pair.first.depName ?: "",
                    null,
                    pair.second.size.toString()
                )
            )

            // A row is selected when its user id appears in selectedIds, and its last flag is
            // always false.
            pair.second.forEach { depOverviewData ->
                add(
                    OverviewListItem.NoResponseUserData(
                        pair.first.depName ?: "",
                        depOverviewData,
                        depOverviewData.id in selectedIds,
                        false
                    )
                )
            }
        }
    }
}

package events.screens.overview.no_response

import events.models.EventNoResponseOverviewUserData
import events.models.OverviewListItem
import util.fetchAsNeeded

// Groups users under their first department, each group led by a header with its size.
internal suspend fun groupNoResponseItems(
    userData: List<EventNoResponseOverviewUserData>,
    selectedIds: List<String>
): List<OverviewListItem> {
    // Every user needs at least one department, because first() throws on an empty list. Only the
    // first department counts, so each user appears once.
    val sorted = userData
        .groupBy { fetchAsNeeded(it.departments).first() }
        .map { entry ->
            val sortedData = entry.value.sortedBy { it.id }
            entry.key to sortedData
        }
        .sortedBy {
            // Sorting by depName puts departments with a null name first.
            it.first.depName
        }

    return buildList {
        sorted.forEach { pair ->
            add(
                OverviewListItem.Header(
                    text = pair.first.depName ?: "",
                    totalText = null,
                    countText = pair.second.size.toString()
                )
            )

            // These rows follow their header, and their number matches the header's countText.
            pair.second.forEach { depOverviewData ->
                add(
                    OverviewListItem.NoResponseUserData(
                        departmentName = pair.first.depName ?: "",
                        userData = depOverviewData,
                        isSelected = depOverviewData.id in selectedIds,
                        hasAlreadyReminded = false
                    )
                )
            }
        }
    }
}

/*
 * Chooses which prepared list to show from the filter: READ gives readItems, ADDED gives
 * addedItems, and every other value falls back to baseItems.
 */
package events.screens.overview.no_response_add_children

import events.models.OverviewFilterOnEnum
import events.models.OverviewListItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * The chosen argument is returned as is, with no merging or filtering.
 */
fun overFlow(
    baseItems: List<OverviewListItem>,
    readItems: List<OverviewListItem>,
    addedItems: List<OverviewListItem>,
    searchedChildDepartmentFilter: OverviewFilterOnEnum
): List<OverviewListItem> {
    var returnNoLive = baseItems
    when (searchedChildDepartmentFilter) {
        OverviewFilterOnEnum.READ -> {
            returnNoLive = readItems
        }
        OverviewFilterOnEnum.ADDED -> {
            returnNoLive = addedItems
        }
        else -> {}
    }
    return returnNoLive
}

// Swallows upstream errors without emitting anything
suspend fun FlowCollector<List<OverviewListItem>>.overFlowCatch(e: Throwable) {

}

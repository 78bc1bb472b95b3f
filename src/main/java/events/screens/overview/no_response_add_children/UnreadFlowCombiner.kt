/*
 * Concatenates three lists of overview items into one. Implementing the three-list suspend
 * function type lets this object be passed wherever such a combining function is expected.
 */
package events.screens.overview.no_response_add_children

import events.models.OverviewListItem

internal class UnreadFlowCombiner :
    suspend (List<OverviewListItem>, List<OverviewListItem>, List<OverviewListItem>) -> List<OverviewListItem> {
    override suspend fun invoke(
        groupedItems: List<OverviewListItem>,
        multiDepartmentItems: List<OverviewListItem>,
        missingDepartmentItems: List<OverviewListItem>
    ): List<OverviewListItem> {
        // Order is kept: groupedItems, then multiDepartmentItems, then missingDepartmentItems;
        // empty lists add nothing.
        return groupedItems + multiDepartmentItems + missingDepartmentItems
    }
}

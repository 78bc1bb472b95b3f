/*
 * Concatenates the receiver items, then the read items, then all items, keeping any duplicates.
 */
package events.screens.overview.no_response

import events.models.OverviewListItem

internal suspend fun List<OverviewListItem>.combineUnreadItems(
    readItems: List<OverviewListItem>,
    allItems: List<OverviewListItem>
): List<OverviewListItem> {
    return this + readItems + allItems
}

package events.screens.overview.requires_response

import events.models.OverviewListItem

/**
 * Concatenates the three lists in order.
 */
internal fun declinedFlowItems(
    declined: List<OverviewListItem>,
    updated: List<OverviewListItem>,
    fail: List<OverviewListItem>
): List<OverviewListItem> = declined + updated + fail

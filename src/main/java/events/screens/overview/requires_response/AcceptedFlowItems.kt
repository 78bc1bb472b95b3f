package events.screens.overview.requires_response

import events.models.OverviewListItem

/**
 * Concatenates the three lists in order.
 */
internal fun acceptedFlowItems(
    accepted: List<OverviewListItem>,
    acceptedWithoutRequired: List<OverviewListItem>,
    updated: List<OverviewListItem>
): List<OverviewListItem> = accepted + acceptedWithoutRequired + updated

/*
 * Chooses which prepared list to show for the active filter: the declined, not-replied and
 * has-message filters each get their own list, and every other filter falls back to hasFilters.
 */
package events.screens.overview.requires_response

import events.models.OverviewFilterOnEnum
import events.models.OverviewListItem

fun overFlowLambda(
    hasFilters: List<OverviewListItem>,
    declined: List<OverviewListItem>,
    notReplied: List<OverviewListItem>,
    hasMessage: List<OverviewListItem>,
    filter: OverviewFilterOnEnum
): List<OverviewListItem> {
    return when (filter) {
        OverviewFilterOnEnum.DECLINED -> declined
        OverviewFilterOnEnum.NOT_REPLIED -> notReplied
        OverviewFilterOnEnum.HAS_MESSAGE -> hasMessage
        else -> hasFilters
    }
}

/*
 * Joins activity, present and going items into one list in that order, keeping any duplicates.
 */
package events.screens.overview.no_response_add_children

import events.models.OverviewListItem

fun readFlow(
    activitiesOverviewListItems: List<OverviewListItem>,
    presentChildrenOverviewListItems: List<OverviewListItem>,
    goingChildrenOverviewListItems: List<OverviewListItem>
) = activitiesOverviewListItems + presentChildrenOverviewListItems + goingChildrenOverviewListItems

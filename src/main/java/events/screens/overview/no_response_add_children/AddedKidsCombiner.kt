/*
 * Concatenates kids, then parents, then employees, keeping each list's order and any duplicates.
 */
package events.screens.overview.no_response_add_children

import events.models.OverviewListItem

internal fun combineAddedKids(
    kids: List<OverviewListItem>,
    parents: List<OverviewListItem>,
    employees: List<OverviewListItem>
): List<OverviewListItem> {
    return kids + parents + employees
}

/*
 * Sort key by the first time's startAt, or null when times is null or empty.
 */
package events.screens.calendar_list_view

import events.models.EventListItemData

internal object StartAtSortKey : (EventListItemData) -> Comparable<*>? {

    override fun invoke(it: EventListItemData): Comparable<*>? =
        it.times?.firstOrNull()?.startAt
}

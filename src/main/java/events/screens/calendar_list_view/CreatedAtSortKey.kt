/*
 * Sort key that orders event list items by their createdAt value.
 */
package events.screens.calendar_list_view

import events.models.EventListItemData

internal object CreatedAtSortKey : (EventListItemData) -> Comparable<*> {

    override fun invoke(it: EventListItemData): Comparable<*> = it.createdAt
}

package events.screens.calendar_list_view

import events.models.EventListItemData

/**
 * Sort key for event dates.
 */
internal object EventDateSortKey : (EventListItemData) -> Comparable<*> {
    /**
     * An ascending sort follows the natural order of eventDate.
     */
    override fun invoke(it: EventListItemData): Comparable<*> = it.eventDate
}

package events.screens.calendar_list_view

import events.models.EventListItemData

/**
 * Orders by the list order of the event type.
 */
internal object EventTypeOrderSortKey : (EventListItemData) -> Comparable<*> {
    /**
     * Lower listOrder values come first on an ascending sort.
     */
    override fun invoke(it: EventListItemData): Comparable<*> = it.eventType.listOrder
}

package events.screens.calendar_list_view

import events.models.EventListItemData

/**
 * True when times is null or its first entry lacks startAt.
 */
internal object MissingStartAtSortKey : (EventListItemData) -> Comparable<*> {
    override fun invoke(it: EventListItemData): Comparable<*> =
        it.times?.firstOrNull()?.startAt == null  // events without `startAt` should be at the very end of the line
}

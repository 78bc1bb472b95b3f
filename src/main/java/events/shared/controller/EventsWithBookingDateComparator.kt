/*
 * Compares elements by ascending eventDate after casting each to EventListItemData; a null date
 * sorts first.
 */
package events.shared.controller

import events.models.EventListItemData

internal class EventsWithBookingDateComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T) = compareValues(
        (o1 as EventListItemData).eventDate,
        (o2 as EventListItemData).eventDate
    )
}

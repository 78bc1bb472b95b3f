/*
 * Sorts by ascending fromDate, casting both arguments to EventBookingItem, so other types throw.
 */
package events.shared.controller

import events.models.EventBookingItem

internal class BookingItemFromDateComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T) = compareValues(
        (o1 as EventBookingItem).fromDate,
        (o2 as EventBookingItem).fromDate
    )
}

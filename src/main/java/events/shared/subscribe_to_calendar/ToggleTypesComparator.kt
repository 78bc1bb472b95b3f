/*
 * Sorts items by event type ordinal, which is enum declaration order. Other item types make the
 * cast throw.
 */
package events.shared.subscribe_to_calendar

import events.models.EventTypeSelectable

class ToggleTypesComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as EventTypeSelectable).eventType.ordinal, (b as EventTypeSelectable).eventType.ordinal)
    }
}

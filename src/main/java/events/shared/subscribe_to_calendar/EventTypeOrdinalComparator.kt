/*
 * Orders selectable event types by their enum ordinal, so sorting follows the enum's declaration
 * order.
 */
package events.shared.subscribe_to_calendar

import events.models.EventTypeSelectable

private class EventTypeOrdinalComparator : Comparator<EventTypeSelectable> {
    override fun compare(
        o1: EventTypeSelectable,
        o2: EventTypeSelectable
    ): Int =
        compareValues(o1.eventType.ordinal, o2.eventType.ordinal)
}

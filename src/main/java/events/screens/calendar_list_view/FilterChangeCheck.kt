package events.screens.calendar_list_view

import events.shared.filter.EventsFilterModel

/**
 * Relies on EventsFilterModel's equals; returns true when they differ.
 */
internal class FilterChangeCheck {

    /**
     * Checks whether the filter has changed.
     */
    operator fun invoke(
        current: EventsFilterModel,
        previous: EventsFilterModel,
    ): Boolean = current != previous
}

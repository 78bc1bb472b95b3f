/*
 * Wraps the fragment as a function value that passes each clicked list item to onListItemClicked.
 */
package events.screens.calendar_list_view

import events.models.EventListItemData

internal class ListItemClickForwarder(
    private val fragment: EventsCalendarListFragment
) : (EventListItemData) -> Unit {
    override fun invoke(eventListItemData: EventListItemData) {
        fragment.onListItemClicked(eventListItemData)
    }
}

/*
 * Filters a list state by tab, matching each item's onlyStaff flag against the selected tab.
 */
package events.screens.calendar_list_view

import events.screens.calendar_list_view.EventsCalendarListViewModel.ListState

fun ListState.tabbedListState(tabState: EventsCalendarListViewModel.TabState) = when (tabState) {
    // ALL returns this state unchanged, so null entries survive here but are dropped in the
    // filtered tabs.
    EventsCalendarListViewModel.TabState.ALL -> this
    EventsCalendarListViewModel.TabState.PUBLIC -> copy(
        listItems = listItems.filterNotNull().filter { !it.onlyStaff },
        calendarItems = calendarItems.filterNotNull().filter { !it.onlyStaff }
    )
    EventsCalendarListViewModel.TabState.STAFF_ONLY -> copy(
        listItems = listItems.filterNotNull().filter { it.onlyStaff },
        calendarItems = calendarItems.filterNotNull().filter { it.onlyStaff }
    )
}

/*
 * Suspends for five frames, then configures the fragment's calendar binders with a Monday-first
 * week and the state's seven-day flag.
 */
package events.screens.calendar_list_view

import com.kizitonwose.calendar.core.daysOfWeek
import kotlinx.coroutines.android.awaitFrame
import java.time.DayOfWeek

internal suspend fun EventsCalendarListFragment.configureBindersAfterFrames(
    state: EventsCalendarListViewModel.ListState
) {
    // Wait five frames before configuring the binders
    repeat(5) { awaitFrame() }

    // daysOfWeek(MONDAY) yields Monday through Sunday in order.
    configureBinders(daysOfWeek(DayOfWeek.MONDAY), state.isSevenDayWeek)
}

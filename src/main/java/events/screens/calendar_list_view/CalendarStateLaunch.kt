/*
 * Picks a scroll position for the calendar list and applies it in a child coroutine.
 * ListStateCollector passes an instance as the block for lifecycleScope.launch, together with the
 * ListState it has just rendered.
 */
package events.screens.calendar_list_view

import android.view.View
import androidx.core.view.isInvisible
import events.models.EventListItemData
import events.screens.calendar_list_view.EventsCalendarListViewModel.ListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class CalendarStateLaunch(
  private val fragment: EventsCalendarListFragment,
  private val state: ListState,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(coroutineScope: CoroutineScope) {
    coroutineScope.launch {
      // Each source is tried only when the one before gave null: the fragment's saved position,
      // then the view model's requested position, then the index of the item with the matching
      // event time.
      var position = fragment.savedScrollPosition
      if (position == null) {
        position = fragment.vm.scrollToPosition.value
        if (position == null) {
          val timeObjectId = fragment.vm.timeObjectId.value
          if (timeObjectId != null) {
            // firstOrNull gives null if no calendar item has this event time id.
            val item = state.calendarItems
              .firstOrNull { (it as? EventListItemData)?.eventTimeId == timeObjectId }
            if (item != null) position = state.calendarItems.indexOf(item)
          }
        }
      }

      // With no position the spinner shows and the list is made invisible but keeps its layout
      // space.
      fragment.binding.progressBarCalendar.visibility =
        if (position == null) View.VISIBLE else View.GONE

      fragment.binding.calendarRecyclerView.isInvisible = position == null

      if (position != null) {
        // For example, position 4 scrolls to 5, then after 100 ms the list moves up by one pixel.
        fragment.binding.calendarRecyclerView.scrollToPosition(position + 1)

        delay(100)

        fragment.binding.calendarRecyclerView.scrollBy(0, -1)
      }
    }
  }
}

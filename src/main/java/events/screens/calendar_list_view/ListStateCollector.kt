/*
 * Renders each ListState emitted by the view model onto the fragment's views. Every emission first
 * refreshes the options menu, the booking label and the add-event button, then branches on
 * isCalendarVisible. Calendar mode fills the month header and the events adapter, then starts
 * CalendarStateLaunch to position the calendar list. List mode shows either the formerly unread
 * items or the full or unread-only list, then scrolls it. The booking container and tab layout
 * follow the same visibility rules in every branch.
 */
package events.screens.calendar_list_view

import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.kizitonwose.calendar.core.yearMonth
import com.kizitonwose.calendar.view.DaySize
import events.screens.calendar_list_view.EventsCalendarListViewModel.ListState
import events.shared.displayText
import java.time.LocalDate
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import model.IsReadOnly
import se.weltalor.android.tyra.R

internal class ListStateCollector(
  private val fragment: EventsCalendarListFragment,
) : FlowCollector<EventsCalendarListViewModel.ListState> {
  override suspend fun emit(value: ListState) {
    val state = value
    val binding = fragment.binding
    fragment.optionsMenu?.let { fragment.updateOptionsMenu(it) }
    // The label changes only for a positive count; at zero the old text stays, but the booking
    // container is hidden further down.
    if (state.bookMeetingCount > 0) {
      binding.bookingStatusTv.text = fragment.getString(R.string.events_type_individual_meeting) +
        " (${state.bookMeetingCount})"
    }

    // Because && binds tighter than ||, the button shows when the user is staff, the role is not
    // read-only for events and there are no formerly unread items, or when the role is an
    // upload-document parent; either way groupId must be null or blank. With no cached role, the
    // button is hidden.
    binding.addEventButton.visibility = if (
      (fragment.vm.isStaff.value &&
        fragment.vm.userRole.replayCache.firstOrNull()?.isReadOnly(IsReadOnly.EVENT) == false &&
        state.formerlyUnreadItems.isEmpty() ||
        fragment.vm.userRole.replayCache.firstOrNull()?.isUploadDocumentParent == true) &&
      (fragment.groupId.isNullOrBlank())
    ) View.VISIBLE else View.GONE

    binding.calendarContainer.visibility =
      if (state.isCalendarVisible) View.VISIBLE else View.INVISIBLE

    if (state.isCalendarVisible) {
      binding.eventsRecyclerView.isInvisible = true
      binding.setAsReadButton.isGone = true
      binding.showAllButton.isGone = true
      binding.showUnreadButton.isGone = true

      if (state.isSevenDayWeek) {
        binding.calendar.daySize = DaySize.Rectangle
      } else {
        binding.calendar.daySize = DaySize.FreeForm
      }

      binding.monthYearHeader.text = state.visibleCalendarMonth?.displayText()
        ?: LocalDate.now().yearMonth.displayText()

      // With no selected date, the whole calendar list is shown; otherwise that day's items are
      // shown. An empty source list leaves the adapter's previous list in place.
      if (state.selectedDate == null && state.calendarItems.isNotEmpty()) {
        fragment.eventsListAdapter.submitList(
          state.calendarItems
        )
      } else if (state.selectedDate != null && state.singleDateItems.isNotEmpty()) {
        fragment.eventsListAdapter.submitList(
          state.singleDateItems
        )
      }

      // The list is reset to the top first; CalendarStateLaunch then scrolls it in its own
      // coroutine, and this collector does not wait for that coroutine's 100 ms delay.
      binding.calendarRecyclerView.scrollToPosition(0)

      binding.weekNumbersContainer.visibility =
        if (state.isShowWeekNumber) View.VISIBLE else View.GONE

      fragment.lifecycleScope.launch(block = CalendarStateLaunch(fragment, state))

      binding.calendarRecyclerView.visibility =
        if (state.calendarItems.isNotEmpty()) View.VISIBLE else View.INVISIBLE

      binding.bookingContainer.visibility = if (state.bookMeetingCount > 0)
        View.VISIBLE
      else View.GONE

      // Tabs show only for a cached staff role with no group id; the same rule repeats in both
      // list branches.
      binding.tabLayout.visibility =
        if (fragment.vm.userRole.replayCache.firstOrNull()?.isStaff == true &&
          (fragment.groupId.isNullOrBlank())
        ) View.VISIBLE else View.GONE
    } else {
      // Formerly unread items take precedence over the normal list and are shown with no unread
      // filter or scrolling.
      if (state.formerlyUnreadItems.isNotEmpty()) {
        binding.progressBarList.isGone = true
        binding.eventsRecyclerView.isVisible = true
        binding.bookingContainer.visibility = if (state.bookMeetingCount > 0)
          View.VISIBLE
        else View.GONE
        binding.tabLayout.visibility =
          if (fragment.vm.userRole.replayCache.firstOrNull()?.isStaff == true &&
            (fragment.groupId.isNullOrBlank())
          ) View.VISIBLE else View.GONE
        fragment.eventsListAdapter.submitList(state.formerlyUnreadItems)
        binding.setAsReadButton.isInvisible = true
      } else {
        binding.eventsRecyclerView.isVisible = true

        // Null entries count as read, so they never make the unread buttons appear.
        val hasUnReadItems = state.listItems.any { it?.isRead == false }

        // Set-as-read and show-all appear only in unread-only mode when unread items exist;
        // show-unread appears only outside that mode, when unread items exist and there is no
        // group id.
        binding.setAsReadButton.isGone =
          !state.isShowOnlyUnread || !hasUnReadItems
        binding.showAllButton.isGone =
          !state.isShowOnlyUnread || !hasUnReadItems

        binding.showUnreadButton.isGone =
          state.isShowOnlyUnread || !hasUnReadItems ||
            (!fragment.groupId.isNullOrBlank())

        binding.bookingContainer.visibility = if (state.bookMeetingCount > 0)
          View.VISIBLE
        else View.GONE

        binding.tabLayout.visibility =
          if (fragment.vm.userRole.replayCache.firstOrNull()?.isStaff == true &&
            (fragment.groupId.isNullOrBlank())
          ) View.VISIBLE else View.GONE

        val shownItems = if (state.isShowOnlyUnread)
          state.listItems.filter { it?.isRead == false }
        else
          state.listItems
        // Without a requested position, scroll to the item of the selected event time if it is listed.
        var scrollPosition = fragment.vm.scrollToPosition.value
        if (scrollPosition == null) {
          val timeObjectId = fragment.vm.timeObjectId.value
          // The membership check ensures that first finds a match; for example, a match on the
          // third shown item gives scrollPosition 2.
          if (timeObjectId != null && timeObjectId in shownItems.map { it?.eventTimeId }) {
            val item = shownItems
              .first { it?.eventTimeId == timeObjectId }
            scrollPosition = shownItems.indexOf(item)
          }
        }
        fragment.eventsListAdapter.submitList(
          shownItems
        )

        delay(100)
        // The fallback index counts only non-null items and is -1 when no event date equals
        // closestDay.
        if (shownItems.isNotEmpty()) binding.eventsRecyclerView.scrollToPosition(
          scrollPosition
            ?: shownItems.filterNotNull().map { it.eventDate }
              .indexOf(state.closestDay)
        )
      }
    }
  }
}

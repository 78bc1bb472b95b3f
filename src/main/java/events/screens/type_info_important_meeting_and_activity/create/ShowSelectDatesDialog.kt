/*
 * Opens the date selection dialog, configured from the view model's current upload event, then
 * suspends before asking the fragment to set up its day selection listener again.
 */
package events.screens.type_info_important_meeting_and_activity.create

import events.models.EventType
import events.shared.select_calendar_dialog.EventsSelectDatesDialogFragment

import kotlinx.coroutines.delay

internal suspend fun showSelectDatesDialog(fragment: EventsCreateDialogFragment, isEdit: Boolean) {
    fragment.vm.uploadEvent.value.apply {
        // The first flag is false only for the two information types; the second, the ninth and
        // the last flags are true only for BOOK_MEETING.
        EventsSelectDatesDialogFragment.show(
            fragment.parentFragmentManager,
            eventType != EventType.INFORMATION && eventType != EventType.IMPORTANT_INFORMATION,
            eventType == EventType.BOOK_MEETING,
            dates,
            times,
            recurrence,
            isEdit,
            fragment.vm.isBookingGroupEdit,
            eventType == EventType.BOOK_MEETING,
            fragment.vm.isSevenDayCalendar.value,
            eventType == EventType.BOOK_MEETING
        )
    }

    // If the coroutine is cancelled during this wait, the listener is never set up again.
    delay(2000)

    // Re-attach the day selection click listener once the dialog has had time to open.
    fragment.selectDaySetOnClickListener(isEdit)
}

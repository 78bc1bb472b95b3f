/*
 * Waits for the view model's first non-null event item, then opens the response confirmation
 * dialog, or the edit-booking dialog when the item is a booking meeting.
 */
package events.shared

import events.models.EventType
import events.screens.bookings.dialogs.EventParentBookDialog
import events.screens.type_info_important_meeting_and_activity.RequiresResponseConfirmationDialog
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal class BookAction(private val fragment: EventsDetailDialogFragment) {
    suspend fun run() {
        val item = this.fragment.vm.item.filterNotNull().first()
        if (item.type != EventType.BOOK_MEETING) {
            RequiresResponseConfirmationDialog.show(fragment, item, true)
        } else {
            val role = fragment.vm.userRole.first()
            // The kid id comes from the item first, then the view model, then the current user
            // role.
            val kidObjId = item.kidId ?: fragment.vm.kidId ?: fragment.vm.userRole.first().kidObjId
            // Only the first time entry is used, and its fields are cast to the time and date
            // types the slot needs.
            val small = (this.fragment.vm.item.value!!.times ?: emptyList()).first()!!
            EventParentBookDialog.showEdit(fragment, role, kidObjId, TimeSlotSelectable.TimeSlot(item.eventTimeId!!, small.startTime as LocalTime, small.endTime as LocalTime, small.startDate as LocalDate), item.ownParticipantsData?.message, item.presentGuardians, item.allowComments ?: false)
        }
    }
}

/*
 * Opens the unbook dialog for the event's first time slot, passing whether the user is staff and
 * whether a booking meeting has changed files.
 */
package events.shared

import events.models.EventType
import events.screens.bookings.dialogs.EventParentUnBookDialog
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal class UnBookAction(private val fragment: EventsDetailDialogFragment) {
    suspend fun run() {
        val item = this.fragment.vm.item.filterNotNull().first()
        // Returns at once if no user role has been emitted yet, instead of suspending for one.
        val role = this.fragment.vm.userRole.replayCache.firstOrNull() ?: return

        val kidObjId = item.kidId ?: fragment.vm.kidId ?: fragment.vm.userRole.first().kidObjId
        val small = item.times?.firstOrNull() ?: return
        EventParentUnBookDialog.show(fragment, role.isStaff, kidObjId, TimeSlotSelectable.TimeSlot(item.eventTimeId!!, small.startTime!!, small.endTime!!, small.startDate!!), item.changedFiles && item.type == EventType.BOOK_MEETING)
    }
}

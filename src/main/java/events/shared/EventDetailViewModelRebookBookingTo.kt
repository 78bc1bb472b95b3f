/*
 * Rebooks the current child onto the chosen time slot, preferring the loaded item's event time
 * over the one in eventListItemData. On success it reloads the event details and sets
 * doUpdateOfList so the list refreshes; a failure or no data shows an error snackbar.
 */
package events.shared

import kotlinx.coroutines.flow.first
import util.ParseResponse

internal suspend fun EventDetailViewModel.rebookBookingToTimeSlot(toTime: TimeSlotSelectable.TimeSlot?, message: String?, presentGuardians: List<String>?, clearParticipantOnly: Boolean?) {
    // A null slot or a slot without an id returns before any call or message.
    val id = toTime?.id ?: return
    val eventTimeId = item.value?.eventTimeId ?: eventListItemData.eventTimeId
    // without an event time nothing is rebooked and the error is shown
    val response = if (eventTimeId == null) {
        null
    } else {
        repo.rebookToEventTime(
            userRole.first(),
            id,
            eventTimeId,
            item.value?.kidId?.let { listOf(it) },
            null,
            message,
            null,
            true,
            presentGuardians,
            clearParticipantOnly?.not() ?: true
        )
    }
    when (response) {
        is ParseResponse.Failure -> snackBar.showError(response.exception)
        is ParseResponse.NoData, null -> snackBar.showError()
        is ParseResponse.Success -> {
            // The last argument sent is the negation of clearParticipantOnly, and true when it is
            // null, so false sends true.
            updateEventDetails(eventListItemData, id)
            doUpdateOfList.value = true
        }
    }
}

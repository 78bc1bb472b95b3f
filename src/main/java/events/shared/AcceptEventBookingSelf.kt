/*
 * Sends a booking acceptance for the current event time, either for the self role or for a kid,
 * using the latest user role from the flow. On success it refreshes the event details and sets the
 * list-update flag. A "Fully booked" failure marks the item fully booked locally and shows a red
 * snack. Any other failure or no data shows an error snack.
 */
package events.shared

import events.models.BookingStatus
import events.models.EventDetailsData
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import se.weltalor.android.tyra.R
import util.ParseResponse
import util.SnackColor

suspend fun EventDetailViewModel.acceptEventBookingSelf(
    detailsData: EventDetailsData,
    isSelfRole: Boolean,
    messageText: String?,
    extraParticipants: Int,
) {
    // With no event time there is nothing to book, so the function returns without a request or
    // any message.
    val eventTimeId = detailsData.eventTimeId ?: return
    val response = if (isSelfRole)
        repo.acceptBookingToEventTimeForSelfRole(
            userRole.first(), eventTimeId, messageText, extraParticipants
        ) else
        repo.acceptBookingToEventTimeForSelfKid(
            userRole.first(), eventTimeId, messageText, extraParticipants
        )

    when (response) {
        is ParseResponse.Success -> {
            // Success does not change _item directly; the detail refresh and the two flags below
            // handle the follow-up.
            updateEventDetails(eventListItemData)
            doUpdateOfList.value = true
            deleteEvent.value = false
        }

        is ParseResponse.Failure -> {
            // Fully booked is detected only by this substring in the exception message, and a null
            // message never matches.
            if ((response.exception.message ?: "").contains("Fully booked")) {
                // Mark the time as fully booked with no places left
                _item.update {
                    // A null item stays null because of the safe call.
                    it?.copy(
                        bookingStatus = BookingStatus.FULLY_BOOKED.value,
                        placesLeft = 0
                    )
                }
                snackBar.showSnack(
                    SnackColor.Red,
                    R.string.the_meeting_is_fully_booked
                )
            } else
                snackBar.showError(response.exception)
        }

        ParseResponse.NoData -> snackBar.showError()
    }
}

/*
 * Picks a booking call on the view model for one user, based on their current status string and
 * the chosen response or menu item. Any combination that isn't matched, including the Maybe
 * status, does nothing.
 */
package events.screens.overview.requires_response

import events.models.EventRequiresResponseOverviewUserData
import events.models.ResponseStatus
import events.shared.EventOptionActivitiesMenu

fun handleParticipateResponseLambda(
    userData: EventRequiresResponseOverviewUserData,
    responseStatus: ResponseStatus?,
    model: EventsOverviewRequiresResponseViewModel,
    menu: EventOptionActivitiesMenu?
) {
    when (userData.status) {
        // Invited users act through the response status rather than the menu.
        ResponseStatus.INVITED.value -> when (responseStatus) {
            ResponseStatus.DECLINED -> model.declineBookingToEventTime(userData)
            ResponseStatus.ACCEPTED -> model.acceptBookingToEventTime(userData)
            else -> {}
        }

        ResponseStatus.ACCEPTED.value -> when (menu) {
            EventOptionActivitiesMenu.Present -> model.editPresenceForEvent(listOf(userData), true)
            EventOptionActivitiesMenu.Left -> model.editPresenceForEvent(listOf(userData), false)
            // For accepted users, Remove uses the same decline call as an invitation refusal.
            EventOptionActivitiesMenu.Remove -> model.declineBookingToEventTime(userData)
            else -> {}
        }

        // Declined and cancelled users can only be re-added, which accepts their booking again.
        ResponseStatus.DECLINED.value, ResponseStatus.CANCELLED.value -> when (menu) {
            EventOptionActivitiesMenu.Add -> model.acceptBookingToEventTime(userData)
            else -> {}
        }

        ResponseStatus.MAYBE.value -> {}
    }
}

/*
 * Routes a menu action for one user awaiting a response. Present and Left edit presence by user
 * id, and Remove declines the booking by kid id.
 */
package events.screens.overview.no_response_add_children

import events.models.EventRequiresResponseOverviewUserData
import events.shared.EventOptionActivitiesMenu

internal suspend fun handleRequiredResponse(
    action: EventOptionActivitiesMenu?,
    model: EventsOverviewNoResponseAddChildrenViewModel,
    userData: EventRequiresResponseOverviewUserData
) {
    // A null action or any other option falls to the no-op branch.
    when (action) {
        EventOptionActivitiesMenu.Present ->
            model.editPresenceForEvent(
                listOf(userData.id),
                true
            )

        EventOptionActivitiesMenu.Left ->
            model.editPresenceForEvent(
                listOf(userData.id),
                false
            )

        EventOptionActivitiesMenu.Remove -> {
            // A null or blank kidId returns early without declining; otherwise only that single
            // kid id is sent.
            model.declineBookingToEventTime(
                userData.kidId
                    .takeIf { id -> id.isNullOrBlank().not() }
                    ?.let { listOf(it) }
                    ?: return
            )
        }

        else -> {
            // noop
        }
    }
}

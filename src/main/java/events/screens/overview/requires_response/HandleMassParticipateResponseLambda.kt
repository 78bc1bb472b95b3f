/*
 * Applies one menu choice to a whole batch of users: Present or Left sets presence to true or
 * false for every user, Count logs them, and any other or null menu does nothing.
 */
package events.screens.overview.requires_response

import events.models.EventRequiresResponseOverviewUserData
import events.shared.EventOptionActivitiesMenu

suspend fun handleMassParticipateResponseLambda(
    menu: EventOptionActivitiesMenu?,
    model: EventsOverviewRequiresResponseViewModel,
    listOfUserData: List<EventRequiresResponseOverviewUserData>
) {
    when (menu) {
        EventOptionActivitiesMenu.Present -> model.editPresenceForEvent(listOfUserData.filterNotNull(), true)
        EventOptionActivitiesMenu.Left -> model.editPresenceForEvent(listOfUserData.filterNotNull(), false)
        EventOptionActivitiesMenu.Count -> model.logCount(listOfUserData.filterNotNull())
        else -> {}
    }
}

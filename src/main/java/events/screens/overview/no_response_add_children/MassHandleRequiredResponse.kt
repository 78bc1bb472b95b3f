/*
 * Sends a bulk action picked from the activities menu to the matching view-model handler. Presence
 * actions turn selected kids into their response IDs, removal gathers kid IDs, and add,
 * add-and-present and count pass the selection through unchanged.
 */
package events.screens.overview.no_response_add_children

import events.models.EventRequiresResponseOverviewUserData
import events.models.OverviewListItem
import events.shared.EventOptionActivitiesMenu

suspend fun EventsOverviewNoResponseAddChildrenViewModel.massHandleRequiredResponse(
    menu: EventOptionActivitiesMenu?,
    overviewListItems: List<OverviewListItem>?,
    selectedParticipantIDs: List<String>
) {
    // A null menu or any other option reaches the empty else branch and does nothing.
    when (menu) {
        EventOptionActivitiesMenu.Present -> {
            // Keeps items with response data whose kidId is selected and passes their response ids
            // with true, e.g. selection ["k1"] and an item with kidId "k1", id "r9" gives ["r9"].
            editPresenceForEvent(
                (overviewListItems ?: emptyList()).mapNotNull { it.requireResponseUserData }
                    .filter { selectedParticipantIDs.contains(it.kidId) }.map { it.id }, true
            )
        }
        EventOptionActivitiesMenu.Left -> {
            // Same selection as Present, but the flag is false.
            editPresenceForEvent(
                (overviewListItems ?: emptyList()).mapNotNull { it.requireResponseUserData }
                    .filter { selectedParticipantIDs.contains(it.kidId) }.map { it.id }, false
            )
        }
        EventOptionActivitiesMenu.Remove -> {
            // Selection may hold either the kid id or the response id
            declineBookingToEventTime((overviewListItems ?: emptyList()).mapNotNull { it.requireResponseUserData }
                .filter {
                    // A response matched only by its own id is still dropped if its kidId is null.
                    selectedParticipantIDs.contains(it.kidId) || selectedParticipantIDs.contains(
                        it.id
                    )
                }.mapNotNull { it.kidId })
        }
        EventOptionActivitiesMenu.Add -> {
            acceptBookingToEventTime(selectedParticipantIDs)
        }
        EventOptionActivitiesMenu.AddAndPresent -> {
            acceptBookingToEventTimeAndMakePresent(selectedParticipantIDs)
        }
        EventOptionActivitiesMenu.Count -> {
            saveCountedParticipants(selectedParticipantIDs)
        }
        else -> {}
    }
}

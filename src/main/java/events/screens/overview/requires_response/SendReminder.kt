/*
 * Sends a reminder for one list item and records the item id once the server reports success. The
 * user id is null when the item has no response user data.
 */
package events.screens.overview.requires_response

import events.models.OverviewListItem
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import util.ParseResponse

suspend fun EventsOverviewRequiresResponseViewModel.sendReminder(listItem: OverviewListItem) {
    val userId = listItem.requireResponseUserData?.userId
    // With no event time id, the function shows a generic error and returns without calling the
    // repository.
    val eventTimeId = event.eventTimeId ?: return snackBar.showError()
    val response =
         repo.sendReminder(
            userRole.first().objectId,
            eventTimeId,
            userId = userId
        )
    when (response) {
        is ParseResponse.Failure -> {
            snackBar.showError(response.exception)
        }
        is ParseResponse.Success -> {
            // distinct keeps an item id only once, even after repeated sends.
            reminderWasSentToUserIds.update {
                (it + listItem.id).distinct()
            }
        }
        // NoData leaves the state unchanged.
        ParseResponse.NoData -> {}
    }
}

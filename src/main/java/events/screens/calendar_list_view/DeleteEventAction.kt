/*
 * Deletes one event through the view model's repository and then updates the screen. Any missing
 * ID makes the request helper return null, and invoke shows a generic error for that case. A
 * failure shows its exception, and a success refetches the list with a null argument.
 */
package events.screens.calendar_list_view

import events.models.EventListItem
import kotlinx.coroutines.flow.first
import util.ParseResponse

internal class DeleteEventAction(
    private val eventListItem: EventListItem,
    private val viewModel: EventsCalendarListViewModel,
    private val deleteFutureEventsInGroup: Boolean?,
) {

    /**
     * Deletes the event, passing [deleteFutureEventsInGroup] on to the repository,
     * then refreshes the list or shows an error.
     */
    suspend operator fun invoke() {

        val response = deleteEventResponse()

        when (response) {

            is ParseResponse.Failure -> {
                viewModel.snackBar.showError(response.exception)
            }

            ParseResponse.NoData -> {
                viewModel.snackBar.showError()
            }

            is ParseResponse.Success -> {
                // Success case, fetch list data on UI
                viewModel.fetchListEvents(null)
            }

            null -> { // a required ID is missing
                viewModel.snackBar.showError()
            }
        }
    }

    /**
     * Returns null, without calling the repository, when the item has no eventTimeId or the
     * current user role lacks an objectId or a school sub-class objectId.
     */
    private suspend fun deleteEventResponse(): ParseResponse<Boolean>? {

        val eventTimeId = eventListItem.eventTimeId ?: return null

        val objectId =
            viewModel
                .listState
                .first()
                .userRole
                ?.objectId
                ?: return null

        // This collects a fresh first value from listState instead of reusing the read above. The
        // role's schoolSubClass objectId is what gets passed as schoolId.
        val schoolSubClassId =
            viewModel
                .listState
                .first()
                .userRole
                ?.schoolSubClass
                ?.objectId
                ?: return null

        // eventGroupInfoId and deleteFutureEventsInGroup go through unchanged, even when null.
        return viewModel.repo.deleteEvent(
            currentUserRoleId = objectId,
            schoolId = schoolSubClassId,
            eventTimeId = eventTimeId,
            eventGroupInfoId = eventListItem.eventGroupInfoId,
            deleteFutureEventForRecurringEvent = deleteFutureEventsInGroup,
        )
    }
}

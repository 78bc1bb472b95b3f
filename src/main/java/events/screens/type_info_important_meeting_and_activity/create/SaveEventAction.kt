/*
 * Creates an event from an edited UploadEvent in one suspending call. If the event holds
 * LocationData, the location is saved first and its objectId kept; a failed save shows an error
 * dialog and ends the call. It then resolves the tag, gathers selected kid ids and passes
 * everything to the event controller's createEvent. The outcome goes to eventTimeObjectId: the new
 * event id on success, null otherwise, with the banner refreshed on each normal return.
 */
package events.screens.type_info_important_meeting_and_activity.create

import events.models.UploadEvent
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import model.FileParseClass
import model.LocationData
import model.LocationParseClass
import util.ParseResponse

class SaveEventAction(
    private val mutatedEvent: UploadEvent,
    private val viewModel: EventsCreateViewModel,
    private val eventTimeObjectId: Ref.ObjectRef<String?>,
    private val files: List<FileParseClass>,
    private val isPublishWithPush: Boolean
) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var savedLocationId: ParseResponse<*>? = null
        // Only LocationData triggers a save; any other location leaves savedLocationId null, so
        // createEvent later gets a null locationId.
        if (mutatedEvent.locationInterface != null && mutatedEvent.locationInterface is LocationData) {

            val userRole = viewModel.userRole.first()
            savedLocationId =
                viewModel.locationRepo.saveLocation(
                    userRole,
                    mutatedEvent.locationInterface
                )
            // Success is narrowed to the saved objectId for locationId below; a failed save shows
            // an error dialog and stops event creation.
            savedLocationId = when (savedLocationId) {
                is ParseResponse.Success -> ParseResponse.Success((savedLocationId.result as LocationParseClass).objectId)
                // NoData does not stop creation; it also ends up as a null locationId.
                ParseResponse.NoData -> ParseResponse.NoData
                is ParseResponse.Failure -> {
                    viewModel.snackBar.showDialogError(savedLocationId.exception)
                    eventTimeObjectId.element = null
                    viewModel.baseData.updateBanner()
                    return
                }
            }
        }

        val selectedTags =
            viewModel.allParseTags.first().find {
                // The name is read again from the view model's uploadEvent, not mutatedEvent, for
                // every tag checked; find keeps the first tag with that name.
                val tag = viewModel.uploadEvent.first().tags?.firstOrNull()?.name
                it.name == tag
            }

        val tags = selectedTags?.let { listOf(it) }

        // Kid ids are sent only for non-recurring events; only selected entries keep their kid's
        // objectId.
        val kidIds =
            if (mutatedEvent.recurrence == null)
                mutatedEvent.participatingKids?.filter { it.isSelected }?.map { it.kid.objectId }
            else null
        // mapNotNull drops null entries before the selected filter; recurring events send null.
        val kidsBookingSeparately =
            if (mutatedEvent.recurrence == null) mutatedEvent.separateBookingKids.mapNotNull { it }
                .filter { it.isSelected }.map { it.kid.objectId } else null

        val publishAs = mutatedEvent.publishAs
        // Without publishAs no event is created and no error is shown; only the holder is cleared
        // and the banner refreshed.
        if(publishAs == null){
            eventTimeObjectId.element = null
            viewModel.baseData.updateBanner()

        } else {
            val response =
                viewModel.eventController.createEvent(
                    role = mutatedEvent.origin?.poster ?: viewModel.userRole.first(),
                    mutatedEvent.eventType,
                    mutatedEvent.eventFor,
                    mutatedEvent.startDate,
                    mutatedEvent.stopDate,
                    mutatedEvent.topic,
                    mutatedEvent.content,
                    files,
                    tags,
                    locationId = (savedLocationId as? ParseResponse.Success)?.result as String?,
                    departments = mutatedEvent.departments,
                    onlyStaff = mutatedEvent.onlyStaff,
                    destKids = mutatedEvent.destKids,
                    destRoles = mutatedEvent.destRoles,
                    dates = mutatedEvent.dates,
                    times = mutatedEvent.times,
                    recurrence = mutatedEvent.recurrence,
                    isPinned = mutatedEvent.isPinned,
                    maxParticipants = mutatedEvent.maxParticipants,
                    publishAs = publishAs,
                    eventResponsible = mutatedEvent.eventResponsible,
                    participatingKids = kidIds,
                    sendPush = isPublishWithPush,
                    allowSeparateBookings = kidsBookingSeparately,
                    allowComments = mutatedEvent.allowComments,
                    specificRoleIds = mutatedEvent.specificRoleIds
                )

            // A failure shows the error dialog; the cast below then yields null, as it does for
            // NoData.
            if (response is ParseResponse.Failure) viewModel.snackBar.showDialogError(response.exception)
            eventTimeObjectId.element = (response as? ParseResponse.Success)?.result as String?
            viewModel.baseData.updateBanner()
        }
    }
}

/*
 * Applies a user's edits to an existing event and reports the outcome through the shared
 * isResponseTrue holder, which the caller reads after run finishes. It first works out the
 * location id: a new LocationData is saved through the view model's location repo, a LocationJson
 * supplies its own id, and any other value gives no location. Then one of two paths runs. A
 * booking group edit diffs the file ids against the loaded details and sends them through
 * editGroupEvent. Any other edit sends a single event time through editTimeEvent, with a new time
 * span only when the date or time changed.
 */
package events.screens.type_info_important_meeting_and_activity.create

import com.parse.ParseException

import events.models.EventType
import events.models.TimeSpan
import events.models.UploadEvent

import kotlinx.coroutines.flow.first

import kotlin.jvm.internal.Ref

import model.LocationData
import model.LocationJson
import model.TagJson
import model.TagParseClass

import util.ParseResponse.Failure
import util.ParseResponse.NoData
import util.ParseResponse.Success

/**
 * Edits one event in a single pass; isResponseTrue is owned by the caller and written here as
 * true, false or null.
 */
class EditEventCoroutine(
    private val mutatedEvent: UploadEvent,
    private val viewModel: EventsCreateViewModel,
    private val filesIds: List<String>?,
    private val isResponseTrue: Ref.ObjectRef<Boolean?>,
    private val isPublishWithPush: Boolean
) {
    /**
     * Must run after viewModel.detailsData holds the loaded event, since every diff and id below
     * is read from it.
     */
    suspend fun run() {
        //first upload a location if user input new one
        val locationId = when (val location = mutatedEvent.locationInterface) {
            is LocationData -> {
                // If saving the new location fails or returns no data, the error is shown, the
                // edit is not made and false is reported.
                when (val response = viewModel.locationRepo.saveLocation(
                    viewModel.userRole.first(),
                    location
                )) {
                    is Success -> response.result.objectId
                    is Failure -> {
                        viewModel.snackBar.showError(response.exception)
                        isResponseTrue.element = false
                        return
                    }
                    NoData -> {
                        viewModel.snackBar.showError()
                        isResponseTrue.element = false
                        return
                    }
                }
            }

            is LocationJson -> location.id
            else -> null
        }
        // Only ParseException is caught here. Failures of other exception types and the
        // NoSuchElementException thrown for NoData leave run uncaught and skip updateBanner.
        try {
            //if event is booking group(part of booking meeting) - update booking only
            if (viewModel.isBookingGroupEdit) {
                val detailsData = viewModel.detailsData

                // Holds the ids of the files already attached to the group, with null ids dropped;
                // it is null when there are no details or no file list.
                val oldIds = detailsData?.files?.mapNotNull { it.id }

                // Only the changes are sent. With old ids [a, b] and new ids [b, c], addedFiles is
                // [c] and removedFiles is [a]. A null filesIds makes addedFiles null and
                // removedFiles every old id. A null oldIds makes every new id added.
                val addedFiles = filesIds?.filter { it !in oldIds.orEmpty() }
                val removedFiles = oldIds?.filter { it !in filesIds.orEmpty() }

                // With no detailsData, no request is sent and the result is null rather than
                // false. Separate-booking kids are sent only for non-recurring events and only
                // when selected, and an empty list of new times is sent as null.
                isResponseTrue.element =
                    viewModel.detailsData?.let { detailsData ->
                        when (val response = viewModel.eventController.editGroupEvent(
                            userRoleId = viewModel.userRole.first().objectId,
                            eventGroupInfoId = detailsData.eventGroupInfoId,
                            topic = mutatedEvent.topic,
                            content = mutatedEvent.content,
                            tagIds = mutatedEvent.tags?.mapNotNull { tag ->
                                when (tag) {
                                    is TagJson -> tag.id
                                    is TagParseClass -> tag.objectId
                                    else -> ""
                                }
                            },
                            locationId = locationId,
                            departmentIds = mutatedEvent.departments?.mapNotNull { it.objectId },
                            eventResponsible = mutatedEvent.eventResponsible,
                            sendPush = isPublishWithPush,
                            addedFilesIds = addedFiles,
                            deletedFileIds = removedFiles,
                            deletedTimeIds = mutatedEvent.removeBookingEvents?.mapNotNull { it.id },
                            newTimes = mutatedEvent.addBookingEvents?.ifEmpty { null },
                            allowSeparateBookings = if (mutatedEvent.recurrence == null) mutatedEvent.separateBookingKids.filterNotNull()
                                .filter { it.isSelected }
                                .map { it.kid.objectId } else null,
                            allowComments = if (mutatedEvent.eventType == EventType.BOOK_MEETING) mutatedEvent.allowComments else null,
                            specificRoleIds = mutatedEvent.specificRoleIds
                        )) {
                            is Success -> response.result
                            is Failure -> throw response.exception
                            // NoData has no result to report, so it is raised as an error instead
                            // of being treated as success or failure.
                            NoData -> throw NoSuchElementException()
                        }
                    }
            } else {
                //otherwise update the single event time
                // only a changed date or time is sent; recurring events and booking meetings send none
                val editTime = if (viewModel.detailsData?.isRecurring != true) when (mutatedEvent.eventType) {
                    // Booking meetings never send a new time span from this path; their times
                    // travel only in the group edit.
                    EventType.BOOK_MEETING -> null

                    // Information events carry a date only, so the first picked date is compared
                    // with the stored eventDate. A different date becomes a TimeSpan with no start
                    // or end, and an equal date sends null.
                    EventType.INFORMATION, EventType.IMPORTANT_INFORMATION -> {
                        mutatedEvent.dates?.first().let {
                            if (it != viewModel.detailsData?.eventDate) {
                                mutatedEvent.dates?.first()
                            } else null
                        }.run {
                            // Here the receiver is the nullable changed date, so a null keeps
                            // editTime null.
                            if (this != null) TimeSpan(
                                date = this,
                                start = null,
                                end = null
                            )
                            else null
                        }
                    }

                    else -> {
                        // The first picked time is compared with the first stored time by date,
                        // start and end. With the same date and start but the end moved from 10:00
                        // to 11:00, the whole first time is sent. With all three equal, null is
                        // sent.
                        mutatedEvent.times?.first().let {
                            if (it?.date != viewModel.detailsData?.times?.first()?.startDate
                                || it?.start != viewModel.detailsData?.times?.first()?.startTime
                                || it?.end != viewModel.detailsData?.times?.first()?.endTime
                            ) {
                                mutatedEvent.times?.first()
                            } else null
                        }
                    }
                } else null

                // Unlike the group edit, the full filesIds list is sent here, not a diff. With no
                // eventTimeId, no request is sent and the result is null.
                isResponseTrue.element =
                    viewModel.detailsData?.eventTimeId?.let { eventTimeId ->
                        when (val response =
                            viewModel.eventController.editTimeEvent(
                                userRoleId = viewModel.userRole.first().objectId,
                                eventTimeId = eventTimeId,
                                eventGroupInfoId = viewModel.detailsData!!.eventGroupInfoId,
                                topic = mutatedEvent.topic,
                                content = mutatedEvent.content,
                                fileIds = filesIds,
                                tagIds = mutatedEvent.tags?.mapNotNull { tag ->
                                    when (tag) {
                                        is TagJson -> tag.id
                                        is TagParseClass -> tag.objectId
                                        else -> ""
                                    }
                                },
                                locationId = locationId,
                                maxParticipants = mutatedEvent.maxParticipants,
                                departmentIds = mutatedEvent.departments?.mapNotNull { it.objectId },
                                newTimeSpan = editTime,
                                onlyStaff = mutatedEvent.onlyStaff,
                                publishAs = mutatedEvent.publishAs?.value,
                                isPinned = mutatedEvent.isPinned,
                                sendPush = isPublishWithPush,
                                eventResponsible = mutatedEvent.eventResponsible,
                                allowComments = if (mutatedEvent.eventType == EventType.BOOK_MEETING) mutatedEvent.allowComments else null,
                                specificRoleIds = mutatedEvent.specificRoleIds
                            )) {
                            is Success -> response.result
                            is Failure -> throw response.exception
                            NoData -> throw NoSuchElementException()
                        }
                    }
            }
        } catch (e: ParseException) {
            // The error is shown but isResponseTrue is not written, so it keeps whatever value it
            // had before run.
            viewModel.snackBar.showError(e)
        }
        // Reached after either edit path finishes or a ParseException is caught. It is not reached
        // after the early returns on a failed location save.
        viewModel.baseData.updateBanner()
    }
}

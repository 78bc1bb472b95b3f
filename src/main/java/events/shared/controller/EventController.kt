/*
 * Wraps the server's event cloud functions for the app. Each suspend method turns its arguments
 * into a string-keyed parameter map, calls one named cloud function through the util helpers, and
 * returns a ParseResponse that is Success, Failure or NoData. The class keeps no state, so calls
 * can come in any order. The event time, group info, participant and comment ids they take come
 * from earlier list or detail results. A few methods rework a success before returning it: lists
 * are sorted on the client, free times can be filtered against the device clock, and the PDF
 * export pulls one id out of a raw map. Many optional arguments go into the map only when
 * non-null, while some edit and booking methods always send their keys, even with null values.
 */
package events.shared.controller

import com.parse.ParseException

import custom.serialization.json

import documentation.models.PublishAs

import events.models.EventActivitiesOverviewNoResponse
import events.models.EventBookingDetailItem
import events.models.EventBookingItem
import events.models.EventComment
import events.models.EventDetailsData
import events.models.EventFor
import events.models.EventListData
import events.models.EventListItemData
import events.models.EventNoResponseOverviewData
import events.models.EventRequiresResponseOverviewData
import events.models.EventType
import events.models.EventsCalendarSubscriptionData
import events.models.FreeTime
import events.models.RecurrenceParams
import events.models.TimeSpan
import events.shared.print.EventsStaffVisibility

import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter

import java.util.Locale
import java.util.concurrent.CancellationException

import kotlinx.serialization.encodeToString

import model.DepartmentSubClass
import model.FileParseClass
import model.KidSubClassKotlin
import model.TagParseClass
import model.UserRole

import timber.log.Timber

import translation.Translation

import util.ParseResponse
import util.callCloudFunction
import util.callCloudFunctionResponse
import custom.serialization.cloudFunction
import custom.serialization.cloudFunctionList
import util.fetchAsNeeded

/**
 * Has no fields, so one instance can be shared; every method builds a fresh parameter map per
 * call.
 */
class EventController {

    suspend fun getEventsFor(
        role: UserRole,
        dateSpanStart: LocalDate? = null,
        dateSpanEnd: LocalDate? = null,
        filterDepartmentsIds: List<String>? = null,
        filterTags: List<String>? = null,
        filterKids: List<KidSubClassKotlin>? = null,
        filterEventTypes: List<EventType>? = null,
        filterEventsStaffVisibility: EventsStaffVisibility? = null,
        godMode: Boolean = false,
        groupInfoId: String? = null,
    ): ParseResponse<List<EventListItemData>> {
        // Logs the visibility filter at debug level, printing "null" when none is given; it does
        // not affect the request.
        Timber.d(filterEventsStaffVisibility.toString())
        // schoolId is read from the result of role.fetchAsNeeded() rather than from the role
        // itself; any exception from that call escapes this method, because there is no try here.
        val params = hashMapOf<String, Any?>(
            "schoolId" to role.fetchAsNeeded().schoolSubClass.objectId,
            "userRoleId" to role.objectId,
        )
        // Date bounds are sent as yyyy-MM-dd strings via ISO_LOCAL_DATE; a missing bound leaves
        // the key out rather than sending null.
        if (dateSpanStart != null) {
            params["dateStart"] = dateSpanStart.format(DateTimeFormatter.ISO_LOCAL_DATE)
        }
        if (dateSpanEnd != null) {
            params["dateEnd"] = dateSpanEnd.format(DateTimeFormatter.ISO_LOCAL_DATE)
        }
        // Null and empty are treated differently here: null omits the key, but an empty list is
        // still sent as an empty list.
        if (filterDepartmentsIds != null) {
            params["departmentIds"] = filterDepartmentsIds
        }
        if (filterTags != null) {
            params["tagsIds"] = filterTags
        }
        // Kids are reduced to their objectIds and event types to their value before sending.
        if (filterKids != null) {
            params["kidsIds"] = filterKids.map { it.objectId }
        }
        if (filterEventTypes != null) {
            params["eventTypes"] = filterEventTypes.map { it.value }
        }
        // Blank group ids such as "" or "  " are treated as absent and not sent.
        if(!groupInfoId.isNullOrBlank()) {
            params["eventGroupInfoId"] = groupInfoId
        }
        if(filterEventsStaffVisibility != null) {
            params["eventVisibility"] = filterEventsStaffVisibility.backendString
        }
        // godMode is sent only when the role is a super user; a true flag from any other role is
        // dropped without notice.
        if (role.isSuperUser && godMode) {
            params["godMode"] = true
        }
        // Decodes "getEvents3" as a plain list here, while getEventsForWithBooking calls the same
        // function with includeBookings and decodes a single EventListData.
        val response = cloudFunctionList<EventListItemData>(
            "getEvents3", params)
        // Only Success is rebuilt, sorted ascending by eventDate; Failure is returned as is and
        // NoData is re-emitted unchanged.
        return when (response) {
            is ParseResponse.Success ->
                ParseResponse.Success(response.result.sortedBy { it.eventDate })
            is ParseResponse.Failure -> response
            is ParseResponse.NoData -> ParseResponse.NoData
        }
    }

    /**
     * Takes the same filters and applies the same omission rules as getEventsFor, but always asks
     * for bookings, returns a wrapper object and does not log the visibility filter.
     */
    suspend fun getEventsForWithBooking(
        role: UserRole,
        dateSpanStart: LocalDate? = null,
        dateSpanEnd: LocalDate? = null,
        filterDepartmentsIds: List<String>? = null,
        filterTags: List<String>? = null,
        filterKids: List<KidSubClassKotlin>? = null,
        filterEventTypes: List<EventType>? = null,
        filterEventsStaffVisibility: EventsStaffVisibility? = null,
        godMode: Boolean = false,
        groupInfoId: String? = null,
    ): ParseResponse<EventListData> {
        // includeBookings is always true, which is the only parameter difference from
        // getEventsFor.
        val params = hashMapOf<String, Any?>(
            "schoolId" to role.fetchAsNeeded().schoolSubClass.objectId,
            "userRoleId" to role.objectId,
            "includeBookings" to true
        )
        if (dateSpanStart != null) {
            params["dateStart"] = dateSpanStart.format(DateTimeFormatter.ISO_LOCAL_DATE)
        }
        if (dateSpanEnd != null) {
            params["dateEnd"] = dateSpanEnd.format(DateTimeFormatter.ISO_LOCAL_DATE)
        }
        if (filterDepartmentsIds != null) {
            params["departmentIds"] = filterDepartmentsIds
        }
        if (filterTags != null) {
            params["tagsIds"] = filterTags
        }
        if (filterKids != null) {
            params["kidsIds"] = filterKids.map { it.objectId }
        }
        if (filterEventTypes != null) {
            params["eventTypes"] = filterEventTypes.map { it.value }
        }
        if(!groupInfoId.isNullOrBlank()) {
            params["eventGroupInfoId"] = groupInfoId
        }
        if(filterEventsStaffVisibility != null) {
            params["eventVisibility"] = filterEventsStaffVisibility.backendString
        }
        if (role.isSuperUser && godMode) {
            params["godMode"] = true
        }
        // The response is decoded as one EventListData object rather than a list of items.
        val response = cloudFunction<EventListData>(
            "getEvents3", params)
        return when (response) {
            is ParseResponse.Success -> with(response.result) {
                // Only the events field is sorted by eventDate; copy keeps every other field of
                // the result as the server returned it.
                ParseResponse.Success(
                    copy(events = events.sortedBy { it.eventDate })
                )
            }
            is ParseResponse.Failure -> response
            is ParseResponse.NoData -> ParseResponse.NoData
        }
    }

    /**
     * All group info ids go out in one call under "groupInfoIds"; an empty list is still sent.
     */
    suspend fun getListToBookMeeting(
        role: UserRole,
        groupInfoId: List<String>
    ): ParseResponse<List<EventBookingItem>> {
        val param = mapOf(
            "userRoleId" to role.objectId,
            "schoolId" to role.fetchAsNeeded().schoolSubClass.objectId,
            "groupInfoIds" to groupInfoId
        )
        val response = cloudFunctionList<EventBookingItem>(
            "getListToBookMeeting", param)
        // Bookable items are ordered ascending by fromDate before they are returned.
        return when (response) {
            is ParseResponse.Success ->
                ParseResponse.Success(
                    response.result.sortedBy { it.fromDate })
            is ParseResponse.Failure -> response
            is ParseResponse.NoData -> ParseResponse.NoData
        }
    }

    /**
     * Returns the cloud function result untouched, with no sorting or error mapping.
     */
    suspend fun getDetailedInfoFromGroupInfoId(
        role: UserRole,
        eventGroupId: String
    ): ParseResponse<EventBookingDetailItem> {
        val param = mapOf(
            "eventGroupInfoId" to eventGroupId,
            "schoolId" to role.fetchAsNeeded().schoolSubClass.objectId,
            "userRoleId" to role.objectId
        )
        val response = cloudFunction<EventBookingDetailItem>(
            "getDetailedInfoFromGroupInfoId", param)

        return response
    }

    /**
     * Both ids are nullable and are put in the map even when null, so the server receives explicit
     * null values.
     */
    suspend fun getEventDetails(
        role: UserRole,
        eventGroupId: String?,
        eventTimeId: String?
    ): ParseResponse<EventDetailsData> {
        // Unlike the other methods, this one catches exceptions from both building the map
        // (including fetchAsNeeded) and the call, and turns them into a Failure.
        return try {
            val param = mapOf(
                "eventTimeId" to eventTimeId,
                "eventGroupInfoId" to eventGroupId,
                "schoolId" to role.fetchAsNeeded().schoolSubClass.objectId,
                "userRoleId" to role.objectId
            )
            cloudFunction<EventDetailsData>("getDetailedEvent", param)
        } catch (e: Exception) {
            // CancellationException is rethrown first so that cancelling the calling coroutine
            // still stops it instead of being reported as a failed load.
            if(e is CancellationException) { throw e }
            Timber.e(e)
            // Every other exception is logged and wrapped in a ParseException, so callers only
            // ever see the Failure variant.
            ParseResponse.Failure(ParseException(e))
        }
    }

    /**
     * getEventInfoOverview, getEventActivitiesGroupNoResponseOverview and
     * getEventActivitiesGroupOverview all call "getEvent3Overview" with the same five keys. They
     * differ only in the type the response is decoded into, which is chosen by each method's
     * return type.
     */
    suspend fun getEventInfoOverview(
        role: UserRole,
        eventGroupId: String,
        eventTimeId: String,
        depIds: List<String>? = null,
    ): ParseResponse<EventNoResponseOverviewData> {
        // Blank department ids are dropped. For example, ["d1", "", " "] is sent as ["d1"], a list
        // of only blanks becomes an empty list, and null is sent as null.
        val param = mapOf(
            "eventTimeId" to eventTimeId,
            "eventGroupInfoId" to eventGroupId,
            "schoolId" to role.fetchAsNeeded().schoolSubClass.objectId,
            "userRoleId" to role.objectId,
            "depIds" to depIds?.filter { it.isNotBlank() },
        )
        return cloudFunction("getEvent3Overview", param)
    }

    /**
     * Decodes the shared overview response as EventActivitiesOverviewNoResponse.
     */
    suspend fun getEventActivitiesGroupNoResponseOverview(
        role: UserRole,
        eventGroupId: String,
        eventTimeId: String,
        depIds: List<String>? = null,
    ): ParseResponse<EventActivitiesOverviewNoResponse> {
        val param = hashMapOf(
            "eventTimeId" to eventTimeId,
            "eventGroupInfoId" to eventGroupId,
            "schoolId" to role.fetchAsNeeded().schoolSubClass.objectId,
            "userRoleId" to role.objectId,
            "depIds" to depIds?.filter { it.isNotBlank() }
        )
        return cloudFunction("getEvent3Overview", param)
    }

    /**
     * Decodes the shared overview response as EventRequiresResponseOverviewData.
     */
    suspend fun getEventActivitiesGroupOverview(
        role: UserRole,
        eventGroupId: String,
        eventTimeId: String,
        depIds: List<String>? = null,
    ): ParseResponse<EventRequiresResponseOverviewData> {
        val param = hashMapOf(
            "eventTimeId" to eventTimeId,
            "eventGroupInfoId" to eventGroupId,
            "schoolId" to role.fetchAsNeeded().schoolSubClass.objectId,
            "userRoleId" to role.objectId,
            "depIds" to depIds?.filter { it.isNotBlank() }
        )
        return cloudFunction("getEvent3Overview", param)
    }

    /**
     * Returns the new event's id as the call yields it. The id can be null even on success, hence
     * the nullable String.
     */
    suspend fun createEvent(
        role: UserRole,
        eventType: EventType,
        eventFor: EventFor? = null,
        startDate: LocalDate,
        stopDate: LocalDate? = null,
        topic: String? = null,
        content: String? = null,
        files: List<FileParseClass>? = null,
        tags: List<TagParseClass>? = null,
        locationId: String? = null,
        departments: List<DepartmentSubClass>? = null,
        onlyStaff: Boolean? = null,
        destKids: List<KidSubClassKotlin>? = null,
        destRoles: List<UserRole>? = null,
        dates: List<LocalDate>? = null,
        times: List<TimeSpan>? = null,
        recurrence: RecurrenceParams? = null,
        isPinned: Boolean? = null,
        maxParticipants: Int? = null,
        publishAs: PublishAs = PublishAs.Self,
        eventResponsible: List<String>? = null,
        participatingKids: List<String>? = null,
        sendPush: Boolean = false,
        allowSeparateBookings: List<String>? = null,
        allowComments: Boolean? = null,
        specificRoleIds: List<String>? = null
    ): ParseResponse<String?> {
        // schoolId comes from role.schoolPointer, with no fetchAsNeeded call, unlike the query
        // methods above.
        val params = hashMapOf<String, Any?>(
            "schoolId" to role.schoolPointer.objectId,
            "userRoleId" to role.objectId,
            "eventType" to eventType.value,
            "startDate" to startDate.format(DateTimeFormatter.ISO_LOCAL_DATE),
            "sendPush" to sendPush
        )
        if(eventFor != null) {
            params["eventFor"] = eventFor.value
        }
        if(stopDate != null) {
            params["stopDate"] = stopDate.format(DateTimeFormatter.ISO_LOCAL_DATE)
        }
        // A blank or null topic or content is left out of the request entirely.
        if(!topic.isNullOrBlank()) { params["topic"] = topic }
        if(!content.isNullOrBlank()) { params["content"] = content }
        // The language is detected from the raw topic and content, including null or blank values
        // that were not sent; the code is added only when detection gives a non-blank result.
        val languageCode = Translation.identifyLanguage(arrayOf(topic, content))
        if(!languageCode.isNullOrBlank()) {
            params["languageCode"] = languageCode
        }
        // Files, tags, departments, kids and roles are each reduced to lists of objectId before
        // sending.
        if(files != null) { params["fileIds"] = files.map { it.objectId } }
        if(tags != null) { params["tagIds"] = tags.map { it.objectId } }
        if(locationId != null) { params["locationId"] = locationId }
        if(departments != null) { params["depIds"] = departments.map { it.objectId }}
        if(onlyStaff != null) { params["onlyStaff"] = onlyStaff }
        // PublishAs.Self is the default and is never sent; any other choice goes out as its value.
        if(publishAs != PublishAs.Self) { params["publishAs"] = publishAs.value }
        if(destKids != null) { params["destKids"] = destKids.map { it.objectId }}
        if(destRoles != null) { params["destRoles"] = destRoles.map { it.objectId }}
        // Each extra date is formatted as a yyyy-MM-dd string.
        if(dates != null) { params["dates"] = dates.map { it.format(DateTimeFormatter.ISO_LOCAL_DATE) }}
        // Each TimeSpan is encoded into its own JSON string, so "times" is a list of strings
        // rather than nested objects; recurrence is likewise sent as one JSON string.
        if(times != null) { params["times"] = times.map { json.encodeToString(it) } }
        if(recurrence != null) { params["recurrence"] = json.encodeToString(recurrence) }
        if(isPinned != null) { params["isPinned"] = isPinned }
        if(maxParticipants != null ) { params["maxParticipants"] = maxParticipants }
        if(eventResponsible != null) { params["eventResponsible"] = eventResponsible }
        // The participatingKids argument is sent under the key "addParticipatingKids".
        if(participatingKids != null) { params["addParticipatingKids"] = participatingKids }
        if(allowSeparateBookings != null) { params["allowSeparateBookings"] = allowSeparateBookings }
        // allowComments only applies to BOOK_MEETING events; for any other event type it is
        // dropped even when given.
        if(eventType == EventType.BOOK_MEETING && allowComments != null) { params["allowComments"] = allowComments }
        // An empty specificRoleIds list is treated like null and not sent.
        if(!specificRoleIds.isNullOrEmpty()) { params["specificRoleIds"] = specificRoleIds }
        if(!eventResponsible.isNullOrEmpty()) { params["eventResponsible"] = eventResponsible }
        
        // callCloudFunction yields a result and error pair. A non-null error always becomes a
        // Failure; otherwise the id is wrapped in Success even when it is null.
        val (id, error) = callCloudFunction<String>("createEvent", params)
        return if(error != null) ParseResponse.Failure(error)
        else ParseResponse.Success(id)
    }

    /**
     * Edits every time of one event group. Unlike createEvent, topic, content, tagIds, locationId,
     * depIds and eventResponsible are always put in the map, so a null argument arrives as an
     * explicit null key.
     */
    suspend fun editGroupEvent(
        userRoleId: String,
        eventGroupInfoId: String,
        topic: String? = null,
        content: String? = null,
        tagIds: List<String>? = null,
        locationId: String? = null,
        departmentIds: List<String>? = null,
        eventResponsible: List<String>? = null,
        sendPush: Boolean = false,
        addedFilesIds: List<String>? = null,
        deletedFileIds: List<String>? = null,
        deletedTimeIds: List<String>? = null,
        newTimes: List<TimeSpan>? = null,
        allowSeparateBookings: List<String>? = null,
        allowComments: Boolean? = null,
        specificRoleIds: List<String>?
    ): ParseResponse<Boolean> {
        val params = hashMapOf<String, Any?>(
            "userRoleId" to userRoleId,
            "eventGroupInfoId" to eventGroupInfoId,
            "topic" to topic,
            "content" to content,
            "tagIds" to tagIds,
            "locationId" to locationId,
            "depIds" to departmentIds,
            "eventResponsible" to eventResponsible,
        )
        // Files are changed by delta: addedFilesIds is sent as "addedFileIds" next to the deleted
        // ids, and each key is sent only when non-null.
        if(addedFilesIds != null) { params["addedFileIds"] = addedFilesIds }
        if(deletedFileIds != null) { params["deletedFileIds"] = deletedFileIds }
        if(deletedTimeIds != null ) { params["deletedTimeIds"] = deletedTimeIds }
        // New times are JSON-encoded one by one, as in createEvent, while deletedTimeIds removes
        // existing times by id.
        if(newTimes != null) { params["newTimes"] = newTimes.map { json.encodeToString(it) } }
        if(allowSeparateBookings != null) { params["allowSeparateBookings"] = allowSeparateBookings }
        if(allowComments != null) { params["allowComments"] = allowComments }
        if(!specificRoleIds.isNullOrEmpty()) { params["specificRoleIds"] = specificRoleIds }
        // sendPush is always present and defaults to false.
        params["sendPush"] = sendPush
        // A success with a null result is reported as Success(false), so callers cannot tell it
        // apart from an explicit false.
        val (b, error) = callCloudFunction<Boolean>("editEventByGroupId", params)
        return if(error != null) ParseResponse.Failure(error)
        else ParseResponse.Success(b ?: false)
    }

    /**
     * Edits a single event time within its group. updateTimeOnly, topic, content, fileIds, tagIds,
     * locationId and maxParticipants are always sent, even as null.
     */
    suspend fun editTimeEvent(
        userRoleId: String,
        eventTimeId: String,
        eventGroupInfoId: String,
        updateTimeOnly: Boolean? = null,
        topic: String? = null,
        content: String? = null,
        fileIds: List<String>? = null,
        tagIds: List<String>? = null,
        locationId: String? = null,
        maxParticipants: Int? = null,
        departmentIds: List<String>? = null,
        newTimeSpan: TimeSpan? = null,
        onlyStaff: Boolean? = null,
        publishAs: String? = null,
        isPinned: Boolean? = null,
        sendPush: Boolean = false,
        eventResponsible: List<String>? = null,
        allowComments: Boolean? = null,
        specificRoleIds: List<String>?
    ): ParseResponse<Boolean> {
        val params = hashMapOf<String, Any?>(
            "userRoleId" to userRoleId,
            "eventTimeId" to eventTimeId,
            "eventGroupInfoId" to eventGroupInfoId,
            "updateTimeOnly" to updateTimeOnly,
            "topic" to topic,
            "content" to content,
            "fileIds" to fileIds,
            "tagIds" to tagIds,
            "locationId" to locationId,
            "maxParticipants" to maxParticipants,
        )
        // eventResponsible is sent only when non-null here, whereas editGroupEvent always sends
        // it.
        if(eventResponsible != null) { params["eventResponsible"] = eventResponsible }
        // depIds, onlyStaff, publishAs and sendPush are written unconditionally; publishAs is a
        // raw string here, not the PublishAs type that createEvent takes.
        params["depIds"] = departmentIds
        // A missing time span is sent as the JSON literal null
        params["newTimeSpan"] = json.encodeToString(newTimeSpan)
        params["onlyStaff"] = onlyStaff
        params["publishAs"] = publishAs
        params["sendPush"] = sendPush
        if(allowComments != null) { params["allowComments"] = allowComments }
        if(!specificRoleIds.isNullOrEmpty()) { params["specificRoleIds"] = specificRoleIds }

        // isPinned is added only when given, so omitting it sends no key at all.
        if(isPinned != null) {
            params["isPinned"] = isPinned
        }

        // Uses the same error-first, null-to-false mapping as editGroupEvent.
        val (b, error) = callCloudFunction<Boolean>("editEvent", params)
        return if(error != null) ParseResponse.Failure(error)
        else ParseResponse.Success(b ?: false)
    }

    /**
     * Posts a comment on one event time and decodes the created EventComment from the response.
     */
    suspend fun makeComment(
        role: UserRole,
        eventGroupId: String,
        eventTimeId: String,
        message: String
    ): ParseResponse<EventComment> {
        val param = hashMapOf(
            "eventTimeId" to eventTimeId,
            "eventGroupInfoId" to eventGroupId,
            "schoolId" to role.fetchAsNeeded().schoolSubClass.objectId,
            "userRoleId" to role.objectId,
            "message" to message
        )

        return cloudFunction("makeEventComment", param)
    }

    /**
     * Only the comment id and role id identify the comment; no event ids are needed to edit it.
     */
    suspend fun editComment(
        role: UserRole,
        commentId: String,
        message: String
    ): ParseResponse<EventComment> {
        val param = hashMapOf(
            "commentId" to commentId,
            "userRoleId" to role.objectId,
            "message" to message,
        )

        val response = cloudFunction<EventComment>("editEventComment", param)

        return response
    }

    suspend fun deleteCommentToEvent(
        role: UserRole,
        commentId: String
    ): ParseResponse<Boolean> {
        val param = hashMapOf(
            "commentId" to commentId,
            "userRoleId" to role.objectId
        )

        // A null result on success is mapped to false, as in the edit methods.
        val (b ,error) = callCloudFunction<Boolean>("deleteEventComment", param)
        return if(error != null) ParseResponse.Failure(error)
        else ParseResponse.Success(b ?: false)
    }

    /**
     * The four ForSelf methods answer for the signed-in role itself: the Role variants put the
     * role's user id in userIds, and the Kid variants put the role's kid id in kidIds.
     * ignoreDetailedResponse is false so the server returns full EventDetailsData, while the
     * general accept and decline methods below get a Boolean.
     */
    suspend fun acceptBookingToEventTimeForSelfRole(
        currentUserRole: UserRole,
        eventTimeId: String,
        message: String? = null,
        extraParticipants: Int? = null
    ): ParseResponse<EventDetailsData> {
        val param = mapOf(
            "eventTimeId" to eventTimeId,
            "userRoleId" to currentUserRole.objectId,
            "userIds" to listOf(currentUserRole.user.objectId),
            "message" to message,
            "extraParticipants" to extraParticipants,
            "ignoreDetailedResponse" to false
        )

        return cloudFunction("acceptBookingToEventTime", param)
    }

    /**
     * Makes the same request as the role variant, but with the role's kid id in kidIds and no
     * userIds key.
     */
    suspend fun acceptBookingToEventTimeForSelfKid(
        currentUserRole: UserRole,
        eventTimeId: String,
        message: String? = null,
        extraParticipants: Int? = null
    ): ParseResponse<EventDetailsData> {
        val param = mapOf(
            "eventTimeId" to eventTimeId,
            "userRoleId" to currentUserRole.objectId,
            "kidIds" to listOf(currentUserRole.kid.objectId),
            "message" to message,
            "extraParticipants" to extraParticipants,
            "ignoreDetailedResponse" to false
        )

        return cloudFunction("acceptBookingToEventTime", param)
    }

    /**
     * Declining also sends message and extraParticipants; only the function name differs from
     * acceptBookingToEventTimeForSelfRole.
     */
    suspend fun declineBookingToEventTimeForSelfRole(
        currentUserRole: UserRole,
        eventTimeId: String,
        message: String? = null,
        extraParticipants: Int? = null
    ): ParseResponse<EventDetailsData> {
        val param = mapOf(
            "eventTimeId" to eventTimeId,
            "userRoleId" to currentUserRole.objectId,
            "userIds" to listOf(currentUserRole.user.objectId),
            "message" to message,
            "extraParticipants" to extraParticipants,
            "ignoreDetailedResponse" to false
        )

        return cloudFunction("declineBookingToEventTime", param)
    }

    /**
     * Kid counterpart of the role decline, sending the role's kid id in kidIds.
     */
    suspend fun declineBookingToEventTimeForSelfKid(
        currentUserRole: UserRole,
        eventTimeId: String,
        message: String? = null,
        extraParticipants: Int? = null
    ): ParseResponse<EventDetailsData> {
        val param = mapOf(
            "eventTimeId" to eventTimeId,
            "userRoleId" to currentUserRole.objectId,
            "kidIds" to listOf(currentUserRole.kid.objectId),
            "message" to message,
            "extraParticipants" to extraParticipants,
            "ignoreDetailedResponse" to false
        )

        return cloudFunction("declineBookingToEventTime", param)
    }

    /**
     * Books any listed kids or users on an event time for the calling role and returns only a
     * Boolean.
     */
    suspend fun acceptBookingToEventTime(
        currentUserRole: UserRole,
        eventTimeId: String,
        kidIds: List<String>? = null,
        userIds: List<String>? = null,
        message: String? = null,
        extraParticipants: Int? = null,
        extraPresentUserRoleIds: List<String>? = null,
        isPresent: Boolean? = null
    ): ParseResponse<Boolean> {
        // At least one of kidIds or userIds must be non-empty. For example, kidIds = [] with
        // userIds = null throws here before any request, and the exception reaches the caller
        // rather than becoming a Failure.
        if (kidIds.isNullOrEmpty() && userIds.isNullOrEmpty()) {
            throw IllegalArgumentException("Either kidIds or userIds must have values")
        }
        // ignoreDetailedResponse is fixed to true to match the Boolean result; null kidIds,
        // userIds or extras are still sent as null keys.
        val param = mutableMapOf<String, Any?>(
            "eventTimeId" to eventTimeId,
            "userRoleId" to currentUserRole.objectId,
            "kidIds" to kidIds,
            "userIds" to userIds,
            "message" to message,
            "extraParticipants" to extraParticipants,
            "ignoreDetailedResponse" to true,
            "extraPresentUserRoleIds" to extraPresentUserRoleIds,
        )

        // isPresent is added only when given, so omitting it sends no key at all.
        if(isPresent != null) {
            param["isPresent"] = isPresent
        }

        return callCloudFunctionResponse("acceptBookingToEventTime", param)
    }

    /**
     * Has the same kidIds or userIds precondition as acceptBookingToEventTime and also gets a
     * Boolean response.
     */
    suspend fun declineBookingToEventTime(
        currentUserRole: UserRole,
        eventTimeId: String,
        kidIds: List<String>? = null,
        userIds: List<String>? = null,
        message: String? = null,
        ignoreDetailedResponse: Boolean? = null,
        removeTime: Boolean? = null,
    ): ParseResponse<Boolean> {
        if (kidIds.isNullOrEmpty() && userIds.isNullOrEmpty()) {
            throw IllegalArgumentException("Either kidIds or userIds must have values")
        }
        // removeTime is passed only for staff roles; for any other role it is sent as null
        // whatever the caller gave.
        val param = mapOf(
            "eventTimeId" to eventTimeId,
            "userRoleId" to currentUserRole.objectId,
            "kidIds" to kidIds,
            "userIds" to userIds,
            "message" to message,
            "ignoreDetailedResponse" to true,
            "removeTime" to if (!currentUserRole.isStaff) null else removeTime
        )

        return callCloudFunctionResponse("declineBookingToEventTime", param)
    }

    /**
     * Moves a booking from oldEventTimeId to eventTimeId in one call, with the same kidIds or
     * userIds precondition.
     */
    suspend fun rebookToEventTime(
        currentUserRole: UserRole,
        eventTimeId: String,
        oldEventTimeId: String,
        kidIds: List<String>? = null,
        userIds: List<String>? = null,
        message: String? = null,
        extraParticipants: Int? = null,
        ignoreDetailedResponse: Boolean? = null,
        extraPresentUserRoleIds: List<String>? = null,
        removeTime: Boolean? = null
    ): ParseResponse<Boolean> {
        if (kidIds.isNullOrEmpty() && userIds.isNullOrEmpty()) {
            throw IllegalArgumentException("Either kidIds or userIds must have values")
        }
        // Unlike accept and decline, ignoreDetailedResponse is sent as given, so it is null when
        // omitted; schoolId comes from schoolPointer.
        val param = mapOf(
            "schoolId" to currentUserRole.schoolPointer.objectId,
            "userRoleId" to currentUserRole.objectId,
            "eventTimeId" to eventTimeId,
            "oldEventTimeId" to oldEventTimeId,
            "kidIds" to kidIds,
            "userIds" to userIds,
            "message" to message,
            "extraParticipants" to extraParticipants,
            "ignoreDetailedResponse" to ignoreDetailedResponse,
            "extraPresentUserRoleIds" to extraPresentUserRoleIds,
            "removeTime" to removeTime
        )

        return callCloudFunctionResponse("rebookToEventTime", param)
    }

    /**
     * Edits one participant's booking on an event time; deleteMessage defaults to false and is
     * always sent.
     */
    suspend fun editBookingDataToEventTime(
        currentUserRole: UserRole,
        eventTimeId: String,
        participantId: String,
        deleteMessage: Boolean = false,
        message: String? = null,
        extraParticipants: Int? = null
    ): ParseResponse<EventDetailsData> {
        val param = mapOf(
            "eventTimeId" to eventTimeId,
            "userRoleId" to currentUserRole.objectId,
            "participantId" to participantId,
            "deleteMessage" to deleteMessage,
            "message" to message,
            "extraParticipants" to extraParticipants,
        )

        return cloudFunction("editBookingToEventTime", param)
    }

    /**
     * Calls the same function as editBookingDataToEventTime but sends extraPresentUserRoleIds
     * instead of extraParticipants; the key a variant does not set is simply absent.
     */
    suspend fun editBookingDataToEventTimeBooking(
        currentUserRole: UserRole,
        eventTimeId: String,
        participantId: String,
        deleteMessage: Boolean = false,
        message: String? = null,
        extraPresentUserRoleIds: List<String>? = null
    ): ParseResponse<EventDetailsData> {
        val param = mapOf(
            "eventTimeId" to eventTimeId,
            "userRoleId" to currentUserRole.objectId,
            "participantId" to participantId,
            "deleteMessage" to deleteMessage,
            "message" to message,
            "extraPresentUserRoleIds" to extraPresentUserRoleIds
        )

        return cloudFunction("editBookingToEventTime", param)
    }

    /**
     * participantIds are sent under the key "participantsId" with one isPresent value for all of
     * them.
     */
    suspend fun editPresenceForEvent(
        currentUserRole: UserRole,
        eventTimeId: String,
        participantIds: List<String>,
        isPresent: Boolean
    ): ParseResponse<Boolean> {
        // An empty list throws IllegalArgumentException before any request is made.
        if (participantIds.isEmpty()) {
            throw IllegalArgumentException("participantsIds must contain atleast one value")
        }

        val param = mapOf(
            "eventTimeId" to eventTimeId,
            "userRoleId" to currentUserRole.objectId,
            "participantsId" to participantIds,
            "isPresent" to isPresent
        )

        return callCloudFunctionResponse("isPresentOnEventTime", param)
    }

    /**
     * Uses the same "participantsId" key and empty-list check; only the ids are sent, with no
     * count value.
     */
    suspend fun saveCountedParticipants(
        currentUserRole: UserRole,
        eventTimeId: String,
        participantIds: List<String>
    ): ParseResponse<Boolean> {
        if (participantIds.isEmpty()) {
            throw IllegalArgumentException("participantsIds must contain atleast one value")
        }

        val param = mapOf(
            "eventTimeId" to eventTimeId,
            "userRoleId" to currentUserRole.objectId,
            "participantsId" to participantIds
        )

        return callCloudFunctionResponse("saveParticipatingCounts", param)
    }

    /**
     * Both id lists are sent as given, even when empty.
     */
    suspend fun fetchEventNews(
        forUserRoleIds: List<String>,
        departmentIds: List<String>,
    ): ParseResponse<List<EventListItemData>> {
        val param = mapOf(
            "userRoleIds" to forUserRoleIds,
            "departmentIds" to departmentIds,
        )

        return cloudFunctionList("fetchEventNews", param)
    }

    /**
     * The news item id is sent under the key "eventId".
     */
    suspend fun dismissEventNews(userRoleId: String, id: String): ParseResponse<Boolean> {
        val param = mapOf(
            "userRoleId" to userRoleId,
            "eventId" to id,
        )

        return callCloudFunctionResponse("dismissEventNewsItem", param)
    }

    /**
     * Targets either one event time or a whole event group, sending only the recipient lists that
     * are non-empty.
     */
    suspend fun sendReminder(
        currentUserRoleId: String,
        eventTimeId: String? = null,
        eventGroupInfoId: String? = null,
        userRoleIds: List<String>? = null,
        kidIds: List<String>? = null,
        userIds: List<String>? = null
    ): ParseResponse<Boolean> {
        // Requires an odd number of the recipient lists to be set
        if (!(!userRoleIds.isNullOrEmpty() xor !kidIds.isNullOrEmpty() xor !userIds.isNullOrEmpty())) {
            // For example, only kidIds set passes the check; none set, or kidIds and userIds both
            // set, makes the expression false and this throws.
            throw IllegalArgumentException("Only one of userRoleIds, kidIds, userIds must have a value")
        }

        // Blank ids count as missing; if both ids are null or blank, the call is refused.
        if (eventTimeId.isNullOrBlank() && eventGroupInfoId.isNullOrBlank()) {
            throw IllegalArgumentException("Requires eventTimeId or eventGroupInfoId")
        }

        // Only non-empty values are added after the checks, so the map never carries empty lists.
        val param = mutableMapOf<String, Any?>(
            "userRoleId" to currentUserRoleId
        )
        if (!eventTimeId.isNullOrEmpty()) {
            param["eventTimeId"] = eventTimeId
        }
        if (!eventGroupInfoId.isNullOrEmpty()) {
            param["eventGroupInfoId"] = eventGroupInfoId
        }
        if (!userRoleIds.isNullOrEmpty()) {
            param["userRoleIds"] = userRoleIds
        }
        if (!kidIds.isNullOrEmpty()) {
            param["kidIds"] = kidIds
        }
        if (!userIds.isNullOrEmpty()) {
            param["userIds"] = userIds
        }

        return callCloudFunctionResponse("pushEventReminder", param)
    }

    /**
     * Send reminder to roles, kids or users.
     * Only send one of userRoleId, kidId, userId
     * @param currentUserRoleId the userRoleId that you have locally
     * @param eventTimeId The eventTime for which you want to send a reminder
     * @param userRoleId The userRoleId you wish to send a reminder to
     * @param kidId The kid that you wish to send a reminder to
     * @param userId The user that you wish to send a reminder to
     * */
    suspend fun sendReminder(
        currentUserRoleId: String,
        eventTimeId: String?,
        userRoleId: String? = null,
        kidId: String? = null,
        userId: String? = null
    ): ParseResponse<Boolean> {
        // This check only tests for null, so an empty string counts as a value. For example, kidId
        // alone passes, while kidId plus userId throws.
        if (!((userId != null) xor ((userRoleId != null) xor (kidId != null)))) {
            throw IllegalArgumentException("Only one of userRoleId, kidId, userId must have a value")
        }

        // Each non-null id becomes a one-element list and the list overload runs its own checks.
        // Because eventGroupInfoId is fixed to null, a null or blank eventTimeId throws there.
        return sendReminder(
            currentUserRoleId,
            eventTimeId,
            eventGroupInfoId = null,
            userRoleIds = userRoleId?.let { listOf(it) },
            kidIds = kidId?.let { listOf(it) },
            userIds = userId?.let { listOf(it) }
            )
    }

    /**
     * Sends a group-level reminder: eventTimeId is null, the booking group id goes in as
     * eventGroupInfoId, and one kid is the only recipient.
     */
    suspend fun sendReminderForBooking(
        currentUserRoleId: String,
        bookingGroupId: String,
        kidId: String
    ): ParseResponse<Boolean> {
        return sendReminder(
            currentUserRoleId,
            eventTimeId = null,
            eventGroupInfoId = bookingGroupId,
            kidIds = listOf(kidId)
        )
    }

    /**
     * deleteFutureEventForRecurringEvent is sent as "removeFutureRREvents" and is null when
     * omitted.
     */
    suspend fun deleteEvent(
        currentUserRoleId: String,
        schoolId: String,
        eventTimeId: String,
        eventGroupInfoId: String,
        deleteFutureEventForRecurringEvent: Boolean? = null
    ): ParseResponse<Boolean> {
        val param = mutableMapOf<String, Any?>(
            "userRoleId" to currentUserRoleId,
            "schoolId" to schoolId,
            "eventTimeId" to eventTimeId,
            "eventGroupInfoId" to eventGroupInfoId,
            "removeFutureRREvents" to deleteFutureEventForRecurringEvent,
        )

        return callCloudFunctionResponse<Boolean>(
            "deleteEvent",
            param
        )
    }

    /**
     * Deletes by group id alone, through the function name as it stands.
     */
    suspend fun deleteEventGroup(
        currentUserRoleId: String,
        schoolId: String,
        eventGroupInfoId: String
    ): ParseResponse<Boolean> {
        val param = mutableMapOf<String, Any?>(
            "userRoleId" to currentUserRoleId,
            "schoolId" to schoolId,
            "eventGroupInfoId" to eventGroupInfoId,
        )

        return callCloudFunctionResponse<Boolean>(
            "deleteEventFomGroupInfoId",
            param
        )
    }

    /**
     * Saves and returns the calendar subscription; empty eventTypes, departmentIds or kidIds lists
     * are left out rather than sent empty.
     */
    suspend fun setEventCalendarSubscription(
        schoolId: String,
        userRoleId: String,
        departmentIds: List<String>? = null,
        kidIds: List<String>? = null,
        eventTypes: List<String>
    ): ParseResponse<EventsCalendarSubscriptionData> {
        val param = mutableMapOf<String, Any?>(
            "schoolId" to schoolId,
            "userRoleId" to userRoleId
        )

        if (eventTypes.isNotEmpty()) {
            param["eventTypes"] = eventTypes
        }

        if (!departmentIds.isNullOrEmpty()) {
            param["departmentIds"] = departmentIds
        }
        if (!kidIds.isNullOrEmpty()) {
            param["kidIds"] = kidIds
        }

        return cloudFunction("setEventCalendarSubscription", param)
    }

    /**
     * Looks up the subscription by role id alone.
     */
    suspend fun getEventCalendarSubscription(
        userRoleId: String
    ): ParseResponse<EventsCalendarSubscriptionData> {
        val param = mutableMapOf<String, Any?>(
            "userRoleId" to userRoleId
        )

        return cloudFunction("getEventCalendarSubscription", param)
    }

    /**
     * An empty list returns Success(true) at once with no request. Duplicates are removed before
     * sending, so ["g1", "g2", "g1"] goes out as ["g1", "g2"].
     */
    suspend fun readEvents(userRole: UserRole, groupInfoIds: List<String>): ParseResponse<Boolean> {
        if (groupInfoIds.isEmpty()) {
            return ParseResponse.Success(true)
        }
        val param = mapOf(
            "schoolId" to userRole.schoolPointer.objectId,
            "userRoleId" to userRole.objectId,
            "groupIds" to groupInfoIds.distinct(),
        )

        return callCloudFunctionResponse("readEvents", param)
    }

    /**
     * Mirrors readEvents, with the same empty short-circuit and de-duplication, but calls
     * "unreadEvents".
     */
    suspend fun unreadEvents(userRole: UserRole, groupInfoIds: List<String>): ParseResponse<Boolean> {
        if (groupInfoIds.isEmpty()) {
            return ParseResponse.Success(true)
        }
        val param = mapOf(
            "schoolId" to userRole.schoolPointer.objectId,
            "userRoleId" to userRole.objectId,
            "groupIds" to groupInfoIds.distinct(),
        )

        return callCloudFunctionResponse("unreadEvents", param)
    }

    /**
     * Starts a PDF export of the event list and returns the id of the created file job.
     */
    suspend fun printPdf(
        userRole: UserRole,
        departmentIds: List<String>?,
        typeOfEvents: List<String>?,
        fromDate: LocalDate,
        toDate: LocalDate,
        visibility: String?
    ): ParseResponse<String> {

        // An empty departmentIds list is sent as null. The dates use LocalDate.toString, which
        // gives yyyy-MM-dd. languageCode is the device's default locale language, such as "en".
        // visibility is dropped for non-staff roles.
        val param = mapOf(
            "userRoleId" to userRole.objectId,
            "schoolId" to userRole.fetchAsNeeded().schoolSubClass.objectId,
            "departmentIds" to if(departmentIds.isNullOrEmpty()) null else departmentIds,
            "typeOfEvent" to typeOfEvents,
            "fromDate" to fromDate.toString(),
            "toDate" to toDate.toString(),
            "languageCode" to Locale.getDefault().language,
            "eventVisibility" to if(!userRole.isStaff) null else visibility
        )
        // Called without a result type, so the raw result is read as a map below.
        val response = callCloudFunction("exportEventList", param)
        return when(response) {
            is ParseResponse.Success -> {
                // If fileJobObjectId is missing or not a String, the method returns NoData instead
                // of Success.
                val s = (response.result as Map<*, *>)["fileJobObjectId"] as? String
                if (s != null) ParseResponse.Success(s) else ParseResponse.NoData
            }
            is ParseResponse.Failure -> response
            ParseResponse.NoData -> ParseResponse.NoData
        }
    }

    /**
     * Returns open booking slots for a group, optionally without past slots, always sorted by date
     * and then start time.
     */
    suspend fun getFreeTimesToBook(
        userRole: UserRole,
        eventGroupInfoId: String,
        filterOutPassedTimes: Boolean = false
    ): ParseResponse<List<FreeTime>> {
        val param = mapOf(
            "userRoleId" to userRole.objectId,
            "schoolId" to userRole.schoolPointer.objectId,
            "eventGroupInfoId" to eventGroupInfoId
        )

        var response = cloudFunctionList<FreeTime>(
            "getFreeTimesToBook",
            param
        )
        // Filtering only touches a Success; Failure and NoData go on unchanged.
        if (response is ParseResponse.Success) {
            var result = response.result
            if (filterOutPassedTimes) {
                // Today's date and time are read from the device clock at the moment of the call.
                val date = LocalDate.now()
                val time = LocalTime.now()

                // A slot is kept if its date is after today, or if it is today with startTime at
                // or after now. For example, at 10:00 a 09:30 slot today is dropped, a 10:30 slot
                // today is kept, and any slot tomorrow is kept whatever its time.
                result = result.filter {
                    it.date >= date && (it.date != date || it.startTime >= time)
                }
            }

            response = ParseResponse.Success(result)
        }

        // Sorting runs whether or not filtering did, ordering by date first and start time second.
        return when (response) {
            is ParseResponse.Success -> ParseResponse.Success(
                response.result.sortedWith(compareBy<FreeTime>({ it.date }, { it.startTime }))
            )
            else -> response
        }
    }

    /**
     * id is the event time id; comments are returned in the order the call gives, with no sorting.
     */
    suspend fun loadCommentsForEvent(
        role: UserRole,
        groupId: String,
        id: String
    ): ParseResponse<List<EventComment>> {
        val param = mapOf(
            "userRoleId" to role.objectId,
            "eventGroupInfoId" to groupId,
            "eventTimeId" to id
        )

        return cloudFunctionList("getCommentsForEventTime",
            param)
    }
}

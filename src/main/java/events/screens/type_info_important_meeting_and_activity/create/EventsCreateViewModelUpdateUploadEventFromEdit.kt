/*
 * Loads an existing event into the create screen so that it can be edited, by copying its details
 * into two state flows. It first waits for the school's departments, sorts them and marks the ones
 * the event uses in the screen state. It then derives the participant cap and the kids booked
 * separately, and copies these and the remaining fields into the upload data. Last, it replaces
 * the event responsibles. Department and kid lists are awaited inside the function, so it suspends
 * until they are ready.
 */
package events.screens.type_info_important_meeting_and_activity.create

import events.models.EventDetailsData
import events.models.EventType
import events.models.TimeSpan
import kotlinx.coroutines.flow.update
import model.KidSubClassSelectable
import model.DepartmentSubClassSelectable

suspend fun EventsCreateViewModel.updateUploadEventFromEditCoroutine(eventDetailsData: EventDetailsData)
{
    val tempAllDepartments = allSchoolDepartments.await().sortedBy { it.depName }

    //SET CORRECT ALL DEPARTMENTS
    _state.update()
    {
        it.copy(
            allDepartments = tempAllDepartments,
            selectedDepartments = tempAllDepartments.map {DepartmentSubClassSelectable(it, eventDetailsData.departmentIds.contains(it.uniqueId))}
        )
    }

    // The cap is only rebuilt for ACTIVITY or GROUP_MEETING events that have an eventFor, as
    // places left plus attending: 3 left and 7 attending gives 10. If either value is missing, the
    // cap stays null.
    val maxParticipants =
        if (eventDetailsData.eventFor != null && (eventDetailsData.type == EventType.ACTIVITY || eventDetailsData.type == EventType.GROUP_MEETING))
            eventDetailsData.placesLeft?.let { left ->
                eventDetailsData.statusSummary?.let { summary ->
                    left + summary.attending
                }
            }
        else
            null

    // Null when the event has no separate-booking ids, which becomes an empty list in the upload
    // data. Otherwise it keeps the kids whose objectId is in that list.
    val selectedSingleBookingKids = eventDetailsData.separateBookingKidIds?.let { kidList ->
            kids.await().filter { it.objectId in kidList }
        }


    //MUTABLE CREATE UPLOAD DATA
    _uploadEvent.update()
    {
        it.copy(
            eventType = eventDetailsData.type,
            eventFor = eventDetailsData.eventFor,
            startDate = eventDetailsData.eventDate,
            stopDate = eventDetailsData.stopDate,
            topic = eventDetailsData.topic,
            content = eventDetailsData.content,
            files = eventDetailsData.files,
            tags = eventDetailsData.tags,
            locationInterface = eventDetailsData.location,
            departments = allSchoolDepartments.await().filter { dep -> eventDetailsData.departmentIds.contains(dep.objectId) },
            onlyStaff = eventDetailsData.onlyStaff == true,
            dates = listOf(eventDetailsData.eventDate),
            times = eventDetailsData.times?.filterNotNull()?.map { eventTime ->
                TimeSpan(
                    date = eventTime.startDate ?: eventDetailsData.eventDate,
                    start = eventTime.startTime,
                    end = eventTime.endTime,
                    id = eventTime.id,
                )
            }?.sortedWith(compareBy<TimeSpan> { it.date }.thenBy { it.start }),
            maxParticipants = maxParticipants,
            separateBookingKids = (selectedSingleBookingKids ?: emptyList()).map { KidSubClassSelectable(it, true) },
            allowSeparateBookings = eventDetailsData.allowSeparateBooking,
            allowComments = eventDetailsData.allowComments,
            specificRoleIds = eventDetailsData.specificRoleIds,
            showSpecificRolesIds = !eventDetailsData.specificRoleIds.isNullOrEmpty()
        )
    }

    // Replaces any earlier responsibles, and null becomes an empty list.
    this.eventResponsibles.update { eventDetailsData.eventResponsible ?: emptyList() }

}

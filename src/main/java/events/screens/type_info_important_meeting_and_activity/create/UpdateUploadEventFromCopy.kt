/*
 * Prefills the create screen from an event being copied: department choices and audience settings
 * come from the create details as in updateUploadEvent, and the copied event's dates, topic,
 * content and files come from the details data.
 */
package events.screens.type_info_important_meeting_and_activity.create

import events.models.EventCreateDetailsData
import events.models.EventDetailsData
import events.models.EventType
import kotlinx.coroutines.flow.update
import model.DepartmentSubClassSelectable

suspend fun EventsCreateViewModel.updateUploadEventFromCopy(eventCreateDetailsData: EventCreateDetailsData, detailsData: EventDetailsData) {
    val allSchoolDepartments = allSchoolDepartments.await().sortedBy { it.depName }
    _state.update {
        it.copy(allDepartments = allSchoolDepartments,
            selectedDepartments = allSchoolDepartments.map { data ->
                DepartmentSubClassSelectable(data, (data in eventCreateDetailsData.departments))
            }
        )
    }
    // specificRoleIds is taken from the create data too, as in updateUploadEvent.
    _uploadEvent.update {
        it.copy(
            eventType = eventCreateDetailsData.eventType ?: EventType.INFORMATION,
            eventFor = eventCreateDetailsData.eventFor,
            departments = eventCreateDetailsData.departments,
            onlyStaff = eventCreateDetailsData.isStaffOnly,
            destKids = eventCreateDetailsData.publishToKid,
            destRoles = eventCreateDetailsData.publishToRole,
            maxParticipants = eventCreateDetailsData.maxParticipants,
            specificRoleIds = eventCreateDetailsData.specificRoleIds
        )
    }

    // A second update on the same state layers the copied content over the audience fields; the
    // two updates set different properties, so neither overwrites the other.
    _uploadEvent.update {
        it.copy(
            startDate = detailsData.eventDate,
            stopDate = detailsData.stopDate,
            topic = detailsData.topic,
            content = detailsData.content,
            files = detailsData.files
        )
    }
}

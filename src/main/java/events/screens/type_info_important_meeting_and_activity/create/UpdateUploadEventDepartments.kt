/*
 * Loads the school's departments sorted by depName into the screen state, each marked selected
 * when the details contain it, then copies the details' type, audience, departments and limits
 * into the upload event.
 */
package events.screens.type_info_important_meeting_and_activity.create

import events.models.EventCreateDetailsData
import events.models.EventType
import kotlinx.coroutines.flow.update
import model.DepartmentSubClassSelectable

suspend fun EventsCreateViewModel.updateUploadEvent(eventDetails: EventCreateDetailsData) {
    // Suspends until the departments are loaded; this local shadows the view model property, so
    // the later uses refer to the sorted list.
    val allSchoolDepartments = allSchoolDepartments.await().sortedBy { it.depName }
    _state.update {
        it.copy(allDepartments = allSchoolDepartments,
            selectedDepartments = allSchoolDepartments.map { data ->
                DepartmentSubClassSelectable(data, (data in eventDetails.departments))
            }
        )
    }
    _uploadEvent.update {
        it.copy(
            eventType = eventDetails.eventType ?: EventType.INFORMATION,
            eventFor = eventDetails.eventFor,
            departments = eventDetails.departments,
            onlyStaff = eventDetails.isStaffOnly,
            destKids = eventDetails.publishToKid,
            destRoles = eventDetails.publishToRole,
            maxParticipants = eventDetails.maxParticipants,
            specificRoleIds = eventDetails.specificRoleIds
        )
    }
}

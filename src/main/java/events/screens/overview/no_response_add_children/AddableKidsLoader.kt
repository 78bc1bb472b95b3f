/*
 * Builds the department filter for adding kids to an event. It narrows school departments to the
 * user's school and this event, then writes them into the model's filter with a selection flag on
 * each.
 */
package events.screens.overview.no_response_add_children

import android.content.Context

import base_data.BaseDataFactory

import events.shared.filter.EventsFilterModel

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

import model.DepartmentSubClassSelectable

import user_role.RealmController

internal suspend fun loadAddableKids(
    context: Context,
    model: EventsOverviewNoResponseAddChildrenViewModel
) {
    // A missing persistence or selection yields an empty set, which sends the update below into
    // the select-all branch.
    val selectedDepartmentIds =
        RealmController.realmPersistence(context)?.realmFilter?.selectedEventDepartments.orEmpty()
            .toSet()

    // Suspends for each flow's first emission; a department passes only if its school matches the
    // role's and its objectId is on the event.
    val addableDepartments =
        BaseDataFactory.getBaseDataController(context).schoolDepartmentsFlow.first()
            .filter { it.school == model.userRole.first().school }
            .filter { it.objectId in model.event.departmentIds }

    // Keep the stored department selection if there is one, otherwise select every department
    model._filter.update { current ->
        (current ?: EventsFilterModel()).copy(
            departments = if (addableDepartments.isEmpty().not()
                && selectedDepartmentIds.isEmpty().not()
            ) {
                // Example: stored {A} with addable A and B selects A only; a stored selection
                // matching none leaves all unselected.
                addableDepartments.map {
                    DepartmentSubClassSelectable(it, selectedDepartmentIds.contains(it.uniqueId))
                }.sortedBy { it.department.depName }
            } else {
                addableDepartments.map {
                    DepartmentSubClassSelectable(it, true)
                }.sortedBy { it.department.depName }
            },
        )
    }
}

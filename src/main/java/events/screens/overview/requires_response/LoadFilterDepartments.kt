package events.screens.overview.requires_response

import android.content.Context
import base_data.BaseDataFactory
import events.shared.filter.EventsFilterModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import model.DepartmentSubClass
import model.DepartmentSubClassSelectable
import user_role.RealmController

/**
 * Loads all departments from base data and the realm persisted selection, then updates state.
 */
internal suspend fun loadFilterDepartments(
    context: Context,
    model: EventsOverviewRequiresResponseViewModel
) {
    // Realm selection uses unique ids
    val realm = RealmController.realmPersistence(context)
    // A missing realm or filter gives an empty set, which takes the select-all branch below.
    val persisted = realm?.realmFilter?.selectedEventDepartments.orEmpty().toSet()

    val baseData = BaseDataFactory.getBaseDataController(context)
    // Only the current emission is taken, so later base-data updates do not refresh this filter.
    val allDepartments: List<DepartmentSubClass> = baseData.schoolDepartmentsFlow.first()

    // Filter to the current school
    val depsInSchool = allDepartments.filter {
        it.school == model.userRole.first().school
    }

    // Keep only departments linked to this event
    val eventDepts = depsInSchool.filter { d ->
        d.getObjectId() in model.event.departmentIds
    }

    // If nothing is persisted or no department matches, select all (true)
    if (eventDepts.isEmpty()|| persisted.isEmpty()) {
        model._filter.update { current ->
            (current ?: EventsFilterModel()).copy(
                departments = eventDepts.map {
                    // Both branches reset selectedDepartmentIds to an empty list.
                    DepartmentSubClassSelectable(it, true)
                }.sortedBy { it.department.depName }
            )
        }
        return
    }

    // persisted keys are unique ids
    model._filter.update { current ->
        (current ?: EventsFilterModel()).copy(
            departments = eventDepts.map {
                // With a non-empty persisted set, departments whose uniqueId is absent start
                // unselected, even when none match.
                DepartmentSubClassSelectable(
                    it,
                    persisted.contains(it.uniqueId)
                )
            }.sortedBy { it.department.depName }
        )
    }
}

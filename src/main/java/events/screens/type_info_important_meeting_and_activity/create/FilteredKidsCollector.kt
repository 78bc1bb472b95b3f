/*
 * Turns each emitted list of selectable departments into the kids whose department is one of the
 * selected ones, and emits that list downstream.
 */
package events.screens.type_info_important_meeting_and_activity.create

import kotlinx.coroutines.flow.FlowCollector
import model.DepartmentSubClassSelectable
import model.KidSubClassKotlin

class FilteredKidsCollector<T>(
    private val downstream: FlowCollector<List<KidSubClassKotlin>>,
    private val model: EventsCreateViewModel
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val selectedDepartmentIds = (value as List<DepartmentSubClassSelectable>)
            .filter { it.isSelected }
            .map { selected -> selected.department.objectId }

        // Each emission suspends here until the view model's kids are available, so downstream
        // receives nothing before then.
        val allKids = model.kids.await()
        val filteredKids = allKids.filter { kid ->
            kid.departmentClass?.objectId in selectedDepartmentIds
        }

        downstream.emit(filteredKids)
    }
}

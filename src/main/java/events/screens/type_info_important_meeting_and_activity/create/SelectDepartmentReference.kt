/*
 * Adapts the view model's selectDepartment to a plain function type, so callers can pass it as a
 * department-selection callback.
 */
package events.screens.type_info_important_meeting_and_activity.create

import model.DepartmentSubClassSelectable

internal class SelectDepartmentReference(private val receiver: EventsCreateViewModel) : (DepartmentSubClassSelectable) -> Unit {
    // The returned Job is ignored.
    override fun invoke(department: DepartmentSubClassSelectable) {
        receiver.selectDepartment(department)
    }
}

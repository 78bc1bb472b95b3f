package events.screens.calendar_list_view

import model.DepartmentSubClassSelectable
import util.SnackColor

internal class SaveSelectedEventDepartments(
    private val departments: List<DepartmentSubClassSelectable?>,
    private val viewModel: EventsCalendarListViewModel,
) {

    operator fun invoke() {
        // If realmPersistence or realmFilter is null, the IDs are still published but not
        // persisted.
        try {

            // Null and unselected entries are dropped, and duplicate IDs collapse in the published
            // set.
            val newIds = departments
                .filterNotNull()
                .filter { it.isSelected }
                .map { it.department.uniqueId }

            // Persist the IDs of the selected departments
            viewModel.realmPersistence?.realmFilter?.selectedEventDepartments = newIds.toMutableList()

            // .. and publish them to the UI
            viewModel._persistedDepartmentIDs.value = newIds.toSet()

        } catch (ex: Exception) {
            // An exception without a message shows its description instead.
            (ex.message ?: ex.toString()).also {
                viewModel.snackBar.showSnack(SnackColor.Red, it)
            }
        }
    }
}

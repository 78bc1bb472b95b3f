/*
 * Passes the selectedDepartments list of each UiState emission to a downstream collector. A null
 * list goes through unchanged because the downstream type is nullable.
 */
package events.screens.type_info_important_meeting_and_activity.create

import kotlinx.coroutines.flow.FlowCollector

import model.DepartmentSubClassSelectable

class SelectedDepartmentsCollector<T>(private val collector: FlowCollector<List<DepartmentSubClassSelectable>?>) : FlowCollector<EventsCreateDialogFragment.UiState> {
    override suspend fun emit(value: EventsCreateDialogFragment.UiState) {
        collector.emit(value.selectedDepartments)
    }
}

/*
 * Exposes only the selected departments from a UiState flow. It is cold, so every collect call
 * subscribes to the source again, and this class does not filter out repeated equal lists.
 */
package events.screens.type_info_important_meeting_and_activity.create

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import model.DepartmentSubClassSelectable

class SelectedDepartmentsFlow(private val source: Flow<EventsCreateDialogFragment.UiState>) : Flow<List<DepartmentSubClassSelectable>?> {
    override suspend fun collect(collector: FlowCollector<List<DepartmentSubClassSelectable>?>) {
        source.collect(SelectedDepartmentsCollector<EventsCreateDialogFragment.UiState>(collector))
    }
}

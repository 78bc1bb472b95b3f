/*
 * Maps each upstream Boolean to the department class of the first cached user role, or null when
 * that chain is missing.
 */
package events.screens.calendar_list_view

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import model.DepartmentSubClass

class DepartmentClassFlow(
    private val upstream: Flow<Boolean>,
    private val viewModel: EventsCalendarListViewModel
) : Flow<DepartmentSubClass?> {

    override suspend fun collect(collector: FlowCollector<DepartmentSubClass?>) {
        upstream.collect(DepartmentClassFlowCollector(collector, viewModel))
    }
}

package events.screens.calendar_list_view

import kotlinx.coroutines.flow.FlowCollector

import model.DepartmentSubClass

class DepartmentClassFlowCollector(
    private val collector: FlowCollector<DepartmentSubClass?>,
    private val viewModel: EventsCalendarListViewModel
) : FlowCollector<Boolean> {

    // The upstream value only triggers the emission; the department class comes from the latest cached user role.
    override suspend fun emit(value: Boolean) {
        // Null when no role is cached yet or it lacks a kidSubClass; every upstream Boolean still
        // emits once.
        collector.emit(viewModel.userRole.replayCache.firstOrNull()?.kidSubClass?.departmentClass)
    }
}

/*
 * Passes on only the first schedule of each emitted list, and emits null when the list is null or
 * empty.
 */
package check_in_out.checking_dialog

import kotlinx.coroutines.flow.FlowCollector

import model.Schedule

class ScheduleFromListCollector (
    private val collector: FlowCollector<Schedule?>
): FlowCollector<List<Schedule>?> {
    override suspend fun emit(value: List<Schedule>?) {
        val schedule = value?.firstOrNull()
        collector.emit(schedule)
    }
}

/*
 * On each collect, collects the upstream list flow through ScheduleFromListCollector, yielding
 * each list's first schedule or null.
 */
package check_in_out.checking_dialog

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import model.Schedule

class ScheduleFromListFlow(
    private val upstream: Flow<List<Schedule>?>
): Flow<Schedule?> {
    override suspend fun collect(collector: FlowCollector<Schedule?>) {
        upstream.collect(ScheduleFromListCollector(collector))
    }
}

/*
 * A flow that, each time it is collected, collects the upstream schedule flow through
 * DayFromScheduleCollector, so every schedule reaches the collector as today's day.
 */
package check_in_out.checking_dialog

import custom.Day

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import model.Schedule

class DayFromScheduleFlow(
    private val upstream: Flow<Schedule?>
): Flow<Day?> {
    override suspend fun collect(collector: FlowCollector<Day?>) {
        upstream.collect(DayFromScheduleCollector(collector))
    }
}

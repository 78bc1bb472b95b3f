/*
 * Produces a schedule-list response for each kid from the source flow, handing the view model to a
 * collector built anew on every collect call.
 */
package check_in_out.checking_dialog

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.KidSubClassKotlin
import model.Schedule
import util.ParseResponse

class WeekSchedulesFromKidFlow(
    private val source : Flow<KidSubClassKotlin>,
    private val viewModel: KidCheckInOutViewModel
): Flow<ParseResponse<List<Schedule>>> {
    override suspend fun collect(collector: FlowCollector<ParseResponse<List<Schedule>>>) {
        source.collect(WeekSchedulesFromKidCollector(collector,viewModel))
    }
}

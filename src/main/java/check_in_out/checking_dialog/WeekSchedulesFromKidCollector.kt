/*
 * Turns each kid from the upstream flow into that kid's schedules for the current week. It reads
 * them through the view model's schedule repository and passes the repository's response
 * downstream unchanged, whether it holds data or an error.
 */
package check_in_out.checking_dialog

import java.time.LocalDate
import kotlinx.coroutines.flow.FlowCollector
import model.KidSubClassKotlin
import model.Schedule
import util.ParseResponse
import util.weekYear

class WeekSchedulesFromKidCollector(
    private val downstream : FlowCollector<ParseResponse<List<Schedule>>>,
    private val viewModel: KidCheckInOutViewModel
): FlowCollector<KidSubClassKotlin> {
    override suspend fun emit(value: KidSubClassKotlin) {
        // Schedules of the current week only
        val response = viewModel.scheduleRepo.getKidSchedules(
            value,
            listOf(LocalDate.now().weekYear)
        )
        downstream.emit(response)
    }
}

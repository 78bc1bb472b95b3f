/*
 * Turns each emitted schedule into the Day that its getDay returns for today's date. The date is
 * read again on every emission. A null schedule is passed on as null.
 */
package check_in_out.checking_dialog

import custom.Day

import java.time.LocalDate

import kotlinx.coroutines.flow.FlowCollector

import model.Schedule

class DayFromScheduleCollector (
    private val collector: FlowCollector<Day?>
): FlowCollector<Schedule?> {
    override suspend fun emit(value: Schedule?) {
        val day = value?.getDay(LocalDate.now())
        collector.emit(day)
    }
}

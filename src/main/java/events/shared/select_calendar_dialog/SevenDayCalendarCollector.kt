/*
 * Forwards the isSevenDayCalendar flag of each UI state downstream, one emission per state in the
 * same order.
 */
package events.shared.select_calendar_dialog

import events.models.SelectDatesUiState
import kotlinx.coroutines.flow.FlowCollector

class SevenDayCalendarCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<SelectDatesUiState> {
    override suspend fun emit(value: SelectDatesUiState) {
        downstream.emit(value.isSevenDayCalendar)
    }
}

/*
 * Turns a flow of UI states into a flow of their seven-day flags. Each collect restarts upstream
 * collection, and repeated values are not filtered out.
 */
package events.shared.select_calendar_dialog

import events.models.SelectDatesUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SevenDayCalendarFlow(private val upstream: Flow<SelectDatesUiState>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(SevenDayCalendarCollector(collector))
    }
}

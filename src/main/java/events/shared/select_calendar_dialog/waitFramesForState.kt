/*
 * Suspends the caller for five animation frames, then returns.
 */
package events.shared.select_calendar_dialog

import events.models.SelectDatesUiState
import kotlinx.coroutines.android.awaitFrame

internal suspend fun waitFramesForState(state: SelectDatesUiState) {
    repeat(5) {
        awaitFrame()
    }
}

/*
 * Keeps the calendar hidden for ten animation frames, then makes it visible.
 */
package events.shared.select_calendar_dialog

import android.view.View.VISIBLE
import kotlinx.coroutines.android.awaitFrame
import se.weltalor.android.tyra.databinding.EventsSelectDatesDialogFragmentBinding

internal suspend fun showCalendarAfterFrames(binding: EventsSelectDatesDialogFragmentBinding) {
    repeat(10) {
        awaitFrame()
    }
    // The calendar is shown only after all ten frames; cancellation during the wait leaves it
    // hidden.
    binding.calendar.visibility = VISIBLE
}

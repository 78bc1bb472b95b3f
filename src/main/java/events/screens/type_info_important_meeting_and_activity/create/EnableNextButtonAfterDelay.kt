/*
 * Suspends for one second, then enables the next button; cancelling the calling coroutine during
 * the wait leaves the button unchanged.
 */
package events.screens.type_info_important_meeting_and_activity.create

import kotlinx.coroutines.delay

import se.weltalor.android.tyra.databinding.EventsCreateDialogFragmentBinding

internal suspend fun enableNextButtonAfterDelay(binding: EventsCreateDialogFragmentBinding) {
    delay(1000)
    binding.nextButton.isEnabled = true
}

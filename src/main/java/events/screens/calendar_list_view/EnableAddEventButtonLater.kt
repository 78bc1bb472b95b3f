package events.screens.calendar_list_view

import kotlinx.coroutines.delay
import se.weltalor.android.tyra.databinding.EventsCalendarListFragmentBinding

/**
 * Enables the add event button again after one second.
 */
internal suspend fun enableAddEventButtonLater(binding: EventsCalendarListFragmentBinding) {
  // Suspends the caller. If its scope is cancelled first, the button stays disabled.
  delay(1000)
  binding.addEventButton.isEnabled = true
}

/*
 * Waits 300 ms, then shows the keyboard on the address name input; cancelling during the wait
 * skips it.
 */
package events.shared.locations

import kotlinx.coroutines.delay
import se.weltalor.android.tyra.databinding.EventsCreateLocationDialogBinding
import util.showKeyboard

suspend fun showAddressNameKeyboard(binding: EventsCreateLocationDialogBinding) {
    delay(300)
    binding.addressNameInput.showKeyboard()
}

/*
 * Restyles the location dialog's done button from a Boolean stream: larger, blue and enabled on
 * true; smaller, grey and disabled on false.
 */
package events.shared.locations

import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.FlowCollector
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsCreateLocationDialogBinding

class DoneButtonCollector(private val binding: EventsCreateLocationDialogBinding,
                                   private val dialog: CreateLocationDialog): FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        binding.doneButton.apply {
            textSize = if (value) 18f else 14f
            // requireContext throws if the dialog is not attached, so values must arrive while it
            // is attached.
            setTextColor(ContextCompat.getColor(
                    dialog.requireContext(),
                    if (value) R.color.blue_tyra else R.color.grey_120))
            isEnabled = value
        }
    }
}

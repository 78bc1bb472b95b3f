/*
 * On true, shows the test-location button, tints it blue and enables it; on false, hides it, tints
 * it grey and disables it.
 */
package events.shared.locations

import android.view.View
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsCreateLocationDialogBinding
import kotlinx.coroutines.flow.FlowCollector
import util.setTint

class TestLocationButtonCollector(private val binding: EventsCreateLocationDialogBinding): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        with(binding.testLocationButton) {
            // INVISIBLE keeps the button's layout space, so the views around it do not shift when
            // it toggles.
            visibility = if (!value) View.INVISIBLE else View.VISIBLE
            setTint(if (value) R.color.blue_tyra else R.color.grey_120)
            isEnabled = value
        }
    }
}

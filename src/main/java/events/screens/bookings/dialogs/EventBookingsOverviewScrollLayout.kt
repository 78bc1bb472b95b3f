/*
 * Resizes the bookings list to fill the scroll view below the header. It suspends frame by frame
 * until the staff tab layout or the non-staff header label has a height, then subtracts the header
 * heights and 8 dp.
 */
package events.screens.bookings.dialogs

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import kotlinx.coroutines.android.awaitFrame
import se.weltalor.android.tyra.databinding.EventsDetailBookingsDialogFragmentBinding
import util.getDp

internal suspend fun applyScrollLayout(
    isStaff: Boolean,
    binding: EventsDetailBookingsDialogFragmentBinding,
    safeBinding: () -> EventsDetailBookingsDialogFragmentBinding?
) {
    // Wait until the header has been laid out, or the view is gone
    if (isStaff) {
        while (safeBinding()?.bookingsTabLayout?.height == 0) {
            awaitFrame()
        }
    } else {
        while (safeBinding()?.bookingsHeaderLabel?.height == 0) {
            awaitFrame()
        }
    }

    val scrollViewHeight = binding.scrollView.height
    val height = if (isStaff) {
        scrollViewHeight - binding.bookingsTabLayout.height - binding.bookingsTabHeader.height
    } else {
        scrollViewHeight - binding.bookingsHeaderLabel.height
    }

    binding.bookingsList.updateLayoutParams<ConstraintLayout.LayoutParams> {
        // For example, a staff user with a 1000 px scroll view, a 100 px tab layout and a 50 px
        // tab header gets 850 px minus 8 dp.
        this.height = height - getDp(8)
    }
}

/*
 * Builds EventBookingsOverviewViewModel for the dialog from its context and four values read by
 * key from its arguments bundle. Each value is safe-cast, so a missing or wrongly typed entry
 * reaches the view model as null.
 */
package events.screens.bookings.dialogs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import events.models.EventBookingItem
import model.DestType

internal class EventBookingsOverviewViewModelFactory(
    private val dialog: EventBookingsOverviewDialog
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return EventBookingsOverviewViewModel(
            dialog.requireContext(),
            dialog.arguments?.get("EventBookingsOverviewDialog.TAGevent") as? EventBookingItem,
            dialog.arguments?.get("EventBookingsOverviewDialog.TAGevent_group_id") as? String,
            dialog.arguments?.get("EventBookingsOverviewDialog.TAGdest_type") as? DestType,
            dialog.arguments?.get("EventBookingsOverviewDialog.TAGkid_id") as? String
        ) as T
    }
}

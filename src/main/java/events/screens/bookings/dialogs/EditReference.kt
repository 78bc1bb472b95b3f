/*
 * Passes a fragment result's request key and bundle straight to the dialog's handleEdit, so it can
 * serve as a result listener.
 */
package events.screens.bookings.dialogs

import android.os.Bundle

internal class EditReference(
    private val dialog: EventBookingsOverviewDialog
) : (String, Bundle) -> Unit {

    override fun invoke(
        requestKey: String,
        result: Bundle
    ) {
        dialog.handleEdit(
            key = requestKey,
            args = result
        )
    }
}

/*
 * Passes a fragment result's request key and bundle straight to the dialog's handleDelete, so it
 * can serve as a result listener.
 */
package events.screens.bookings.dialogs

import android.os.Bundle

internal class DeleteReference(
    private val dialog: EventBookingsOverviewDialog
) : (String, Bundle) -> Unit {

    override fun invoke(
        requestKey: String,
        result: Bundle
    ) {
        dialog.handleDelete(
            key = requestKey,
            args = result
        )
    }
}

/*
 * Passes a fragment result's request key and bundle straight to the dialog's handleDetailUpdates,
 * so it can serve as a result listener.
 */
package events.screens.bookings.dialogs

import android.os.Bundle

internal class DetailUpdatesReference(
    private val dialog: EventBookingsOverviewDialog
) : (String, Bundle) -> Unit {

    override fun invoke(
        requestKey: String,
        result: Bundle
    ) {
        dialog.handleDetailUpdates(
            key = requestKey,
            args = result
        )
    }
}

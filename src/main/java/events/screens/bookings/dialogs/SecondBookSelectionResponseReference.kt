/*
 * Forwards a fragment result's request key and bundle to the same handleBookSelectionResponse
 * handler that BookSelectionResponseReference calls.
 */
package events.screens.bookings.dialogs

import android.os.Bundle

internal class SecondBookSelectionResponseReference(
    private val dialog: EventBookingsOverviewDialog
) : (String, Bundle) -> Unit {

    override fun invoke(
        requestKey: String,
        result: Bundle
    ) {
        dialog.handleBookSelectionResponse(
            key = requestKey,
            args = result
        )
    }
}

/*
 * Forwards each fragment result received under a book-selection request key, with its bundle, to
 * the dialog's handleBookSelectionResponse.
 */
package events.screens.bookings.dialogs

import android.os.Bundle

internal class BookSelectionResponseReference(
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

/*
 * Adapts a (requestKey, result) callback to the dialog's handelUpdateBooking, forwarding both
 * values unchanged so the handler can be passed as a function.
 */
package events.shared

import android.os.Bundle

internal class HandleUpdateBookingReference(
    private val fragment: EventsDetailDialogFragment,
) : (
        String,
        Bundle,
        ) -> Unit {

    override fun invoke(
        requestKey: String,
        result: Bundle,
    ) {
        fragment.handelUpdateBooking(
            requestKey = requestKey,
            result = result,
        )
    }
}

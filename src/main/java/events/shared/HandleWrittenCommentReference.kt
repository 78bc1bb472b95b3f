/*
 * Adapts a (requestKey, result) callback to the dialog's handleWrittenComment, forwarding both
 * values unchanged so the handler can be passed as a function.
 */
package events.shared

import android.os.Bundle

internal class HandleWrittenCommentReference(
    private val fragment: EventsDetailDialogFragment,
) : (
        String,
        Bundle,
        ) -> Unit {
    override fun invoke(
        requestKey: String,
        result: Bundle,
    ) {
        fragment.handleWrittenComment(
            requestKey = requestKey,
            result = result,
        )
    }
}

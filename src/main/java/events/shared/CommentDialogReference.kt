/*
 * Forwards a view and an optional comment to the fragment's write-comment dialog; any other
 * receiver type makes the cast throw.
 */
package events.shared

import android.view.View
import events.models.EventComment
import kotlin.Function2

internal class CommentDialogReference(private val receiver: Any) : Function2<View, EventComment?, Unit> {
    override fun invoke(view: View, comment: EventComment?) {
        (this.receiver as EventsDetailDialogFragment).showWriteCommentDialog(view, comment)
    }
}

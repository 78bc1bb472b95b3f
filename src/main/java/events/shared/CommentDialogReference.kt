package events.shared

import android.view.View
import events.models.EventComment
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound two-argument reference; the name and signature strings must match showWriteCommentDialog,
 * since they identify this reference.
 */
internal class CommentDialogReference(receiver: Any) : FunctionReferenceImpl(2, receiver, EventsDetailDialogFragment::class.java, "showWriteCommentDialog", "showWriteCommentDialog(Landroid/view/View;Levents/models/EventComment;)V", 0), Function2<View, EventComment?, Unit> {
    /**
     * The comment may be null and is passed through unchanged.
     */
    override fun invoke(view: View, comment: EventComment?) {
        (this.receiver as EventsDetailDialogFragment).showWriteCommentDialog(view, comment)
    }
}

/*
 * Handles a pick in a comment's option menu, where the index selects an option from items: EDIT
 * opens the comment editor for this comment, and DELETE opens a delete confirmation for it.
 */
package events.shared

import events.models.EventComment
import events.models.SingleEventMenuOptions
import events.shared.comments.WriteCommentDialog

internal class WriteCommentMenuAction(
    private val items: List<SingleEventMenuOptions>,
    private val fragment: EventsDetailDialogFragment,
    private val comment: EventComment,
) : (
        Int,
        ) -> Unit {

    override fun invoke(
        index: Int,
    ) {
        // An index outside items throws IndexOutOfBoundsException, and any option other than EDIT
        // or DELETE does nothing.
        when (items[index]) {
            SingleEventMenuOptions.EDIT -> {
                WriteCommentDialog.show(
                    owner = fragment,
                    comment = comment,
                )
            }

            SingleEventMenuOptions.DELETE -> {
                // The comment is passed with isComment set and a fixed request key, so the result
                // returns under that key.
                EventDeleteDialog.show(
                    owner = fragment,
                    requestKey = "EventsDetailDialogFragment.TAGdeleteRequestKey",
                    isComment = true,
                    comment = comment,
                )
            }

            else -> {}
        }
    }
}

/*
 * Maps the position picked in a comment's menu to the fragment's archive or delete action for that
 * one comment.
 */
package notes.screens.view

import model.NotesCommentWrapper

class CommentMenuHandler(
    private val isArchived: Boolean,
    private val isAdmin: Boolean,
    private val fragment: NoteViewFragment,
    private val comment: NotesCommentWrapper
): (Int) -> Unit {
    override
    fun invoke(
        position: Int
    ) {
        // For an archived comment seen by an admin, position 0 deletes; otherwise 0 archives, 1
        // deletes, and any other position does nothing.
        if (
            isArchived &&
            isAdmin &&
            position == 0
        ) {
            fragment.deleteComment(
                comment
            )
        } else if (position == 0) {
            fragment.archiveComment(
                comment
            )
        } else if (position == 1) {
            fragment.deleteComment(
                comment
            )
        }
    }
}

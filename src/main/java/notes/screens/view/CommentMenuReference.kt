/*
 * Function object that passes a view and its comment straight to the fragment's comment menu
 * opener.
 */
package notes.screens.view

import android.view.View
import model.NotesCommentWrapper

private class CommentMenuReference(private val receiver: NoteViewFragment) : (View, NotesCommentWrapper) -> Unit {
    override fun invoke(view: View, comment: NotesCommentWrapper) {
        receiver.openCommentMenu(view, comment)
    }
}

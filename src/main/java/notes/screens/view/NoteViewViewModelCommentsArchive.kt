/*
 * Returns all comments when archived ones are shown, else only non-archived ones, keeping order.
 */
package notes.screens.view

import model.NotesCommentWrapper

fun visibleComments(
    comments: List<NotesCommentWrapper>,
    showArchived: Boolean
): List<NotesCommentWrapper> {
    return if (showArchived) {
        comments
    } else {
        comments.filter { comment -> !comment.isArchived }
    }
}

/*
 * Wraps each comment in a NoteCommentItem with the shared seen list, keeping order.
 */
package notes.screens.view

import model.NotesCommentWrapper

fun commentItems(
    comments: List<NotesCommentWrapper>,
    seenItems: List<NoteCommentSeenItem>
): List<NoteCommentItem> {
    return comments.map {
        NoteCommentItem(it, seenItems)
    }
}

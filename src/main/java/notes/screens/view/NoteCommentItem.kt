/*
 * Pairs one note comment with the seen entries shown under it.
 */
package notes.screens.view

import model.NotesCommentWrapper

data class NoteCommentItem(
    val notesCommentWrapper: NotesCommentWrapper,
    val commentSeenItems: List<NoteCommentSeenItem>
)

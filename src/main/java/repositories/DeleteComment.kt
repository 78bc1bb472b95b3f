package repositories

import com.parse.ParseException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

import model.Notes
import model.NotesComment

/**
 * Deletes the [comment] from the [note] and saves the note.
 * Returns the possible [ParseException], that occurs when something goes wrong.
 */
internal suspend fun CoroutineScope.deleteComment(note: Notes, comment: NotesComment): ParseException? {
    // Remove the comment from the notes
    note.removeAll("notes_comments", listOf(comment))

    // Save the note and delete the comment in parallel
    val noteRequest = async { saveNote(note) }
    // Both requests are awaited before an error is chosen, so one failing never cancels the other.
    // The note's error wins if both fail.
    val commentRequest = async { comment.deleteCommentRemote() }

    // Collect all results and return the first error, if any
    return listOfNotNull(noteRequest.await(), commentRequest.await()).firstOrNull()
}

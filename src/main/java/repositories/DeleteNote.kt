package repositories

import com.parse.ParseException
import com.parse.ParseObject

import model.NotesWrapper

import util.delete

/**
 * Deletes the [ParseObject] of the [note] and all read states and comments.
 */
internal suspend fun deleteNote(note: NotesWrapper): ParseException? {
    // All items to delete
    val objectsToDelete = mutableListOf<ParseObject>(note.origin).apply {

        // Add the comments if they exist
        if (note.commentsParse.isNotEmpty()) {
            // Comments are ParseObjects already and are deleted as they are.
            addAll(note.commentsParse)
        }

        // Add the read states if they exist
        if (note.readStates.isNotEmpty()) {
            // Read states are wrappers, so their origin ParseObject is the one deleted.
            addAll(note.readStates.map{ it.origin })
        }
    }

    // Delete the note, its comments and read states
    return objectsToDelete.delete()
}

/*
 * Queries the read-state objects whose notes field points to any of the given notes, returning
 * them in a ParseResponse.
 */
package repositories

import com.parse.ParseQuery

import model.Notes
import model.NotesReadState

import util.ParseResponse
import util.findAll

/**
 * Fetches all read states for the [notes].
 */
internal suspend fun getReadStateForNotes(notes: List<Notes>): ParseResponse<List<NotesReadState>> {
    return ParseQuery.getQuery(NotesReadState::class.java).apply {
        whereContainedIn("notes", notes)
        // Raises the result cap above the Parse default so one request can return read states for
        // many notes.
        limit = 10000
    }.findAll()
}

package repositories

import com.parse.ParseQuery

import model.Notes

import util.ParseResponse
import util.findAll

/**
 * Fetches the note item by its [noteId] and returns it in a [ParseResponse].
 */
internal suspend fun fetchNote(noteId: String): ParseResponse<List<Notes>> {
    val query = ParseQuery.getQuery(Notes::class.java).apply {
        // Matching by objectId gives at most one note, though it is still returned as a list.
        whereEqualTo("objectId", noteId)

        // Include the kid owner and the authors and owners of the comments
        include("kid_owner")
        include("notes_comments.author")
        include("notes_comments.comment_owner")
    }
    return query.findAll()
}

package repositories

import android.content.Context

import com.parse.ParseObject

import model.Notes
import model.NotesReadStateWrapper
import model.UserRole

import util.ParseResponse

/**
 * Receives the read state of the note object by its [noteId] and maps it to a [NotesReadStateWrapper].
 */
internal suspend fun fetchReadState(
    repository: NotesRepository,
    context: Context,
    role: UserRole,
    noteId: String,
): ParseResponse<List<NotesReadStateWrapper>> {

    // A pointer built from the id is enough for the query, so the note itself is never fetched.
    val note = ParseObject.createWithoutData(Notes::class.java, noteId)
    return repository.getReadStateWithUserRoleForNotes(context, role, listOf(note))
}

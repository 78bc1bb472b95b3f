/*
 * Marks the note and every comment in the wrapper as tossed away with object version 1, and clears
 * the favorite. Then it saves through the note.
 */
package repositories

import com.parse.ParseException
import enums.ArchiveState
import model.NotesWrapper
import util.saveAndRevertOnFail

/**
 * Archives the note and all of its comments
 * */
suspend fun archiveNote(notesWrapper: NotesWrapper): ParseException? {
    val notes = notesWrapper.origin
    notes.archiveState = ArchiveState.TOSSED_AWAY
    notes.objectVersion = 1
    notes.clearFavorite()

    notesWrapper.comments.forEach { wrapper ->
        val comment = wrapper.origin
        comment.archiveState = ArchiveState.TOSSED_AWAY
        comment.objectVersion = 1
    }
    return notes.saveAndRevertOnFail()
}

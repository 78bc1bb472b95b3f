/*
 * Marks one note comment as tossed away at object version 1 and saves it. It returns the save
 * error, or null.
 */
package repositories

import com.parse.ParseException
import enums.ArchiveState
import model.NotesCommentWrapper
import util.saveAndRevertOnFail

suspend fun archiveNoteComment(noteCommentWrapper: NotesCommentWrapper): ParseException? {
    val comment = noteCommentWrapper.origin
    comment.archiveState = ArchiveState.TOSSED_AWAY
    comment.objectVersion = 1
    return comment.saveAndRevertOnFail()
}

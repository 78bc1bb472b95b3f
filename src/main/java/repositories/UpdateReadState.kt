/*
 * Records that the current user has read a note at its current revision. It reuses the old
 * read-state or creates one that links the note, user and school, saves it, and returns it or the
 * save error.
 */
package repositories

import com.parse.ParseObject
import model.Notes
import model.NotesReadState
import model.UserRole
import util.ParseResponse
import util.saveAndRevertOnFail

suspend fun updateReadState(
  oldReadState: NotesReadState?,
  note: Notes,
  currentUserRole: UserRole,
): ParseResponse<NotesReadState> {
  val readState = oldReadState ?: ParseObject.create(NotesReadState::class.java)
  // Keeps the previous read revision, or 0 for a new state. For example, an old revision of 3 with
  // note revision 5 gives previous 3 and current 5.
  readState.previousReadRevision = readState.readRevision ?: 0
  readState.readRevision = note.revision

  // The link fields are set only when the read-state is created.
  if (oldReadState == null) {
    readState.note = note
    readState.user = currentUserRole.user
    readState.school = note.school
    readState.schoolName = note.schoolName
  }

  val e = readState.saveAndRevertOnFail()
  return if (e != null) {
    ParseResponse.Failure(e)
  } else {
    ParseResponse.Success(readState)
  }
}

/*
 * Adds a reply to a note as text, or as an uploaded audio file when the text is null or blank. It
 * then raises the note's revision, stamps edit dates in the school's time zone, picks the push
 * audience and moves the caller's read state forward. The note, the comment and any read state are
 * saved together.
 */
package repositories

import com.parse.ParseFile
import com.parse.ParseObject
import enums.UpdateFlag
import java.time.LocalDateTime
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import model.NotesComment
import model.NotesWrapper
import model.SchoolSubClass
import model.UserRole
import model.toWrapper
import push.PDestType
import util.ParseResponse
import util.fetchAsNeeded
import util.saveAndRevertOnFail
import util.suspendSaveInBackground
import util.toDate

suspend fun CoroutineScope.addCommentToNote(
    note: NotesWrapper,
    currentUserRole: UserRole,
    commentText: String?,
    commentAudioFile: File?
) : ParseResponse<NotesWrapper> {
    // The time zone lookup starts at once and is awaited only after a successful save, to build
    // the returned wrapper.
    val zoneIdDef = async { resolveTimeZone(currentUserRole) }
    val notes = note.origin
    // Create new Comment
    val newComment = ParseObject.create(NotesComment::class.java)
    val readState = note.myReadState?.origin
    if (!commentText.isNullOrBlank()) {
        newComment.comment = commentText
    } else if (commentAudioFile != null) {
        val comment = ParseFile(commentAudioFile)
        comment.suspendSaveInBackground()
        newComment.audio = comment
    }

    newComment.isMain = false
    newComment.isForum = false
    newComment.school = currentUserRole.schoolSubClass
    newComment.schoolName = currentUserRole.school
    newComment.owner = currentUserRole.user
    newComment.author = currentUserRole
    newComment.noteId = notes.objectId
    // The comment is tagged with the wrapper's revision plus one (4 gives 5), the same value given
    // to readRevision below.
    newComment.noteRevision = note.revision + 1
    newComment.put("param_update_flag", UpdateFlag.EDITED.value)

    //Add newComments to Notes
    notes.incrementRevision()
    notes.addUnique("notes_comments", newComment)

    val now = LocalDateTime.now()
    // Edit dates use the school sub-class timezone, fetched if needed.
    val zoneId = (currentUserRole.schoolSubClass.fetchAsNeeded() as SchoolSubClass).timezone

    val date = now.toDate(zoneId)
    notes.editedDate = date
    notes.notesEditedDate = date

    // A roleType of -1 gives -1; otherwise staff reach parents and others reach teachers.
    notes.destType =
        if (currentUserRole.roleType != -1) {
            if (currentUserRole.isStaff) PDestType.PARENT.value
            else PDestType.TEACHER.value
        } else -1
    notes.noticeUserId = currentUserRole.user.objectId
    notes.put("param_update_flag", UpdateFlag.EDITED.value)

    // Update Read State
    readState?.apply {
        previousReadRevision = readRevision
        readRevision = note.revision + 1
    }

    notes.put("sendPush", true)

    // listOfNotNull drops a missing read state, and any save error becomes a Failure.
    return when (val error = listOfNotNull(notes, newComment, readState).saveAndRevertOnFail()) {
        null -> ParseResponse.Success(notes.toWrapper(currentUserRole, note.readStates, zoneIdDef.await()))
        else -> ParseResponse.Failure(error)
    }
}

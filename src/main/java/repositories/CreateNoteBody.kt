/*
 * Builds and saves a new note with its main comment for a kid, then returns the note wrapped with
 * the author's read state. The note and its first comment are filled from the user role, the
 * comment gets an optional image and audio file, and the note is saved before the comment is saved
 * with the note's id. The school time zone is resolved concurrently and awaited only when wrapping
 * the result. A failed note save returns Failure, while a failed comment save is handed to
 * saveEventually instead of failing the call.
 */
package repositories

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import com.parse.ParseFile
import com.parse.ParseObject

import enums.UpdateFlag

import java.time.LocalDateTime

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

import model.KidSubClassKotlin
import model.Notes
import model.NotesComment
import model.NotesWrapper
import model.UserRole
import model.toWrapper

import push.PDestType

import timber.log.Timber

import user_role.RealmController

import util.ParseResponse
import util.downScale
import util.fetchAsNeeded
import util.getCurrentUserRole
import util.saveAndRevertOnFail
import util.suspendSaveInBackground
import util.toByteArray
import util.toDate

internal suspend fun CoroutineScope.createNoteBody(
        repository: NotesRepository,
        currentUserRole: UserRole?,
        context: Context,
        kid: KidSubClassKotlin,
        shareWithParent: Boolean,
        topic: String,
        editLocked: Boolean,
        comment: String,
        noteImage: Uri?,
        noteAudio: File?): ParseResponse<NotesWrapper> {
    // When no role is passed, it is looked up for the kid, and a missing role throws at the !!
    // assertion.
    val userRole = currentUserRole ?: RealmController.getCurrentUserRole(context, kidId = kid.objectId)!!
    val timeZone = async { resolveTimeZone(userRole) }
    val note = ParseObject.create(Notes::class.java)
    val note_comment = ParseObject.create(NotesComment::class.java)

    note.topic = topic
    note.kid = kid
    note.school = userRole.schoolSubClass
    note.schoolName = userRole.school
    note.author = userRole
    note.owner = userRole.user
    note.revision = 1
    note.isForum = false
    // For example, roleType -1 gives destType -1; otherwise staff authors target parents and
    // everyone else targets teachers.
    note.destType = if (userRole.roleType != -1) {
        if (userRole.isStaff) PDestType.PARENT.value else PDestType.TEACHER.value
    } else -1
    @Suppress("ReplaceJavaStaticMethodWithKotlinAnalog")
    val localDateTime = LocalDateTime.now().toDate(userRole.schoolSubClass.fetchAsNeeded().timezone)
    note.editedDate = localDateTime
    note.notesEditedDate = localDateTime
    note.noticeUserId = userRole.user.objectId
    note.put("param_update_flag", UpdateFlag.EDITED.value)
    // Non-staff notes are always shared, and staff notes only when shareWithParent is set, the
    // same rule that sets sendPush below.
    note.isSharedWithParents = !userRole.isStaff || shareWithParent
    note.isEditLocked = editLocked

    note_comment.isMain = true
    note_comment.comment = comment
    note_comment.noteRevision = 1
    note_comment.isForum = false
    note_comment.school = userRole.schoolSubClass
    note_comment.schoolName = userRole.school
    note_comment.author = userRole
    note_comment.owner = userRole.user
    note_comment.put("param_update_flag", UpdateFlag.EDITED.value)
    if (noteImage != null) {
        // An exception while scaling aborts with NoData before anything is saved, while a null
        // result only leaves the comment without an image.
        val scaledPhoto = try {
            noteImage.downScale(1280)
        } catch (e: Exception) {
            Timber.e(e)
            return ParseResponse.NoData
        }
        scaledPhoto?.let {
            note_comment.image = ParseFile("image.png", it.toByteArray(Bitmap.CompressFormat.JPEG, 90))
        }
    }
    noteAudio?.let {
        note_comment.audio = ParseFile(it)
    }
    note.addUnique("notes_comments", note_comment)

    if (!userRole.isStaff || shareWithParent) note.put("sendPush", true)
    val saveResult = note.saveAndRevertOnFail()
    if (saveResult != null) {
        return ParseResponse.Failure(saveResult)
    }
    // The note's objectId exists only after its save succeeds, so the comment's back reference can
    // only be set here.
    note_comment.noteId = note.objectId
    val commentSaveResult = note_comment.suspendSaveInBackground()
    if (commentSaveResult != null) {
        note_comment.saveEventually()
    }
    val noteReadState = repository.updateReadState(note, null, userRole)
    // Only a successful read-state update yields a wrapped note; NoData and Failure are passed
    // through even though the note and comment are already saved.
    return when (noteReadState) {
        is ParseResponse.Success -> {
            ParseResponse.Success(note.toWrapper(userRole, listOf(noteReadState.result.toWrapper(listOf(userRole))), timeZone.await()))
        }
        ParseResponse.NoData -> ParseResponse.NoData
        is ParseResponse.Failure -> noteReadState
    }
}

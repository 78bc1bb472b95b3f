/*
 * Edits a note and its main comment for the current role, optionally replacing or deleting media,
 * then saves both objects together. Resolving the time zone starts at once in a child coroutine
 * and is awaited only after the save. A missing main comment, a failed downscale or a failed save
 * ends the call early with NoData or Failure; otherwise the saved note is wrapped with the
 * existing read states.
 */
package repositories

import android.graphics.Bitmap
import android.net.Uri
import com.parse.ParseFile
import java.io.File
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import model.NotesWrapper
import model.SchoolSubClass
import model.UserRole
import model.toWrapper
import timber.log.Timber
import util.ParseResponse
import util.downScale
import util.fetchAsNeeded
import util.saveAndRevertOnFail
import util.toByteArray
import util.toDate

/** Edits the note and its main comment, then saves both. */
suspend fun CoroutineScope.updateNote(
  note: NotesWrapper,
  currentUserRole: UserRole,
  deleteImage: Boolean,
  deleteAudio: Boolean,
  editedTopic: String?,
  editedText: String?,
  newImage: Uri?,
  newAudio: File?,
): ParseResponse<NotesWrapper> {
  // Started first so that resolving the zone overlaps the edits and the save.
  val deferred = async {
    resolveTimeZone(currentUserRole)
  }
  val notes = note.origin
  // Without a main comment the call returns NoData before any field is changed.
  val notesComment = note.mainComment?.origin ?: return ParseResponse.NoData

  notes.author = currentUserRole
  notes.owner = currentUserRole.user
  notesComment.author = currentUserRole
  notesComment.owner = currentUserRole.user

  if (deleteImage) notesComment.image = null
  if (deleteAudio) notesComment.audio = null
  if (editedTopic != null) notes.topic = editedTopic

  if (editedText != null) {
    // Blank edited text clears the comment to null instead of storing whitespace.
    notesComment.comment = editedText.takeIf { it.isNotBlank() }
  }

  if (newImage != null) {
    val bitmap = try {
      // The image is scaled down by the 1280 bound before it is JPEG-compressed at quality 90.
      newImage.downScale(1280) // get down scaled bitmap
    } catch (e: Exception) {
      Timber.e(e)
      return ParseResponse.NoData
    }
    // A null bitmap leaves the existing image unchanged.
    if (bitmap != null) {
      val bytes = bitmap.toByteArray(Bitmap.CompressFormat.JPEG, 90)
      val file = ParseFile("image.png", bytes)
      notesComment.image = file
    }
  }

  if (newAudio != null) {
    val file = ParseFile(newAudio)
    notesComment.audio = file
  }

  val clientTimezone = LocalDateTime.now()
  val subClass = currentUserRole.schoolSubClass.fetchAsNeeded() as SchoolSubClass
  // The device's local wall-clock time is converted using the sub-class's time zone, and the
  // result is stored in both edit-date fields.
  val editedDate = clientTimezone.toDate(subClass.timezone)
  notes.editedDate = editedDate
  notes.notesEditedDate = editedDate

  // The note and the comment are saved together; any returned error becomes a Failure.
  val error = listOf(notes, notesComment).saveAndRevertOnFail()
  if (error != null) return ParseResponse.Failure(error)

  val noteReadStates = note.readStates
  val zoneId = deferred.await()
  val wrapper = notes.toWrapper(currentUserRole, noteReadStates, zoneId)
  return ParseResponse.Success(wrapper)
}

/*
 * Exposes note operations as suspend functions: listing a kid's notes and their read states,
 * loading, creating, editing, commenting, favoriting, archiving and deleting. Each method moves
 * its work onto Dispatchers.IO and hands it to a top-level function in this package or to a
 * function object. Results come back either as a ParseResponse (Success, NoData or Failure) or as
 * a nullable ParseException. The class holds no state, so its methods need no call order;
 * getReadStateWithUserRoleForNotes is the only one that chains two lookups itself.
 */
package repositories

import android.content.Context
import android.net.Uri
import base_data.BaseDataFactory
import com.parse.ParseException
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.KidSubClassKotlin
import model.Notes
import model.NotesComment
import model.NotesCommentWrapper
import model.NotesReadState
import model.NotesReadStateWrapper
import model.NotesWrapper
import model.UserRole
import model.toWrapper
import util.ParseResponse

class NotesRepository {
    /**
     * Forwards to the package-level function of the same name, which takes the kid before the
     * role; includeArchived defaults to false.
     */
    suspend fun getNotesForKid(currentUserRole: UserRole, kid: KidSubClassKotlin, includeArchived: Boolean = false): ParseResponse<List<Notes>> = withContext(Dispatchers.IO) {
        repositories.getNotesForKid(kid, currentUserRole, includeArchived)
    }

    suspend fun getReadStateForNotes(notes: List<Notes>): ParseResponse<List<NotesReadState>> = withContext(Dispatchers.IO) {
        repositories.getReadStateForNotes(notes)
    }

    /**
     * Chains two lookups: read states first, then the user roles of the current role's school,
     * paired through toWrapper. A Failure or NoData from either step is returned unchanged, so
     * roles are fetched only after the read states succeed.
     */
    suspend fun getReadStateWithUserRoleForNotes(context: Context, currentUserRole: UserRole, notes: List<Notes>): ParseResponse<List<NotesReadStateWrapper>> = withContext(Dispatchers.IO) {
        val readStateResponse = getReadStateForNotes(notes)

        when (readStateResponse) {
            is ParseResponse.Failure -> readStateResponse
            ParseResponse.NoData -> ParseResponse.NoData
            is ParseResponse.Success -> {
                val noteReadStates = readStateResponse.result

                // Roles are looked up by the object id of the current role's school pointer, not
                // by anything on the notes.
                val userRoleResponse = BaseDataFactory.getBaseDataController(context).userRoleData.getUserRoles(currentUserRole.schoolPointer.objectId)
                when (userRoleResponse) {
                    is ParseResponse.Failure -> userRoleResponse
                    ParseResponse.NoData -> ParseResponse.NoData
                    is ParseResponse.Success -> {
                        val currentUserRoles = userRoleResponse.result
                        // A null role list becomes an empty list, so toWrapper always receives a
                        // non-null collection.
                        val wrappers = noteReadStates.toWrapper(currentUserRoles.orEmpty())
                        ParseResponse.Success(wrappers)
                    }
                }
            }
        }
    }

    /**
     * LoadNoteFunction is built with this repository and then invoked with the IO coroutine scope
     * as its argument.
     */
    suspend fun loadNote(context: Context, noteId: String?, currentUserRole: UserRole): ParseResponse<NotesWrapper> = withContext(
        Dispatchers.IO) { LoadNoteFunction(noteId, currentUserRole, this@NotesRepository, context)(this) }

    suspend fun changeParentVisibility(context: Context, userRole: UserRole, note: Notes, shareWithParent: Boolean): ParseException? = withContext(
        Dispatchers.IO) {
        repositories.changeParentVisibility(note, shareWithParent, userRole)
    }

    suspend fun changeEditableByStaff(context: Context, userRole: UserRole, note: Notes, isEditableByStaff: Boolean): ParseException? = withContext(
        Dispatchers.IO) {
        repositories.changeEditableByStaff(note, isEditableByStaff, userRole)
    }

    suspend fun updateReadState(note: Notes, oldReadState: NotesReadState?, currentUserRole: UserRole): ParseResponse<NotesReadState> = withContext(Dispatchers.IO) {
        repositories.updateReadState(oldReadState, note, currentUserRole)
    }

    suspend fun setIsFavorite(userRole: UserRole, note: NotesWrapper, favorite: Boolean): ParseResponse<NotesWrapper> = withContext(Dispatchers.IO) {
        // A new function object is built on each call and invoked with no arguments.
        SetIsFavoriteFunction(note, userRole, favorite)()
    }

    suspend fun createNote(
        context: Context,
        currentUserRole: UserRole,
        kid: KidSubClassKotlin,
        shareWithParent: Boolean,
        editLocked: Boolean,
        topic: String,
        comment: String,
        noteImage: Uri?,
        noteAudio: File?
    ): ParseResponse<NotesWrapper> = withContext(Dispatchers.IO) {
        // Named arguments pass this repository along with every input unchanged.
        createNoteBody(
            repository = this@NotesRepository,
            currentUserRole = currentUserRole,
            context = context,
            kid = kid,
            shareWithParent = shareWithParent,
            editLocked = editLocked,
            topic = topic,
            comment = comment,
            noteImage = noteImage,
            noteAudio = noteAudio
        )
    }

    suspend fun deleteNote(note: NotesWrapper): ParseException? = withContext(Dispatchers.IO) {
        repositories.deleteNote(note)
    }

    suspend fun updateNote(
        currentUserRole: UserRole,
        notesWrapper: NotesWrapper,
        deleteImage: Boolean = false,
        deleteAudio: Boolean = false,
        editedTopic: String? = null,
        editedText: String? = null,
        newImage: Uri? = null,
        newAudio: File? = null
    ): ParseResponse<NotesWrapper> = withContext(Dispatchers.IO) {
        // Inside withContext, this is the coroutine scope and the wrapper comes first, so the call
        // goes to a different updateNote, not back into this member.
        this.updateNote(
            notesWrapper,
            currentUserRole,
            deleteImage,
            deleteAudio,
            editedTopic,
            editedText,
            newImage,
            newAudio
        )
    }

    suspend fun addCommentToNote(context: Context, note: NotesWrapper, currentUserRole: UserRole, commentText: String?, commentAudioFile: File?): ParseResponse<NotesWrapper> = withContext(
        Dispatchers.IO) {
        // As with updateNote, the scope is the receiver and the note comes first; context is not
        // forwarded.
        this.addCommentToNote(note, currentUserRole, commentText, commentAudioFile)
    }

    suspend fun deleteComment(note: Notes, comment: NotesComment): ParseException? = withContext(
        Dispatchers.IO) {
        // The explicit scope receiver makes this call resolve to a deleteComment on the coroutine
        // scope rather than recursing into this method.
        this.deleteComment(note, comment)
    }

    suspend fun archiveNote(note: NotesWrapper): ParseException? = withContext(Dispatchers.IO) {
        repositories.archiveNote(note)
    }

    suspend fun archiveNoteComment(comment: NotesCommentWrapper): ParseException? = withContext(Dispatchers.IO) {
        repositories.archiveNoteComment(comment)
    }
}

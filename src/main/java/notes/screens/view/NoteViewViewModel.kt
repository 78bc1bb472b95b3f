/*
 * Holds one note in the private `_note` state flow and derives every screen flow from it together
 * with the current user role: the note stream, visible comments, seen-by users, comment items and
 * the read-only, admin and sharing flags. Each mutating action calls the repository and, on
 * success, writes a new wrapper into `_note`, so all derived flows recompute. Progress is tied to
 * that stream: `isInProgress` is set true when an action starts and cleared whenever a non-null
 * note is emitted, or explicitly on error. At construction, `init` loads the note by id if none
 * was passed, starts read-state tracking and launches marking the note read. Leaving the screen is
 * signalled through `finishWithNote` and `noteIsDeletedOrArchived`.
 */
package notes.screens.view

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.parse.ParseException
import java.io.File
import java.util.Date
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.ensureActive
import live_data.SnackBarLiveData
import model.DestType
import model.KidSubClassKotlin
import model.NotesCommentWrapper
import model.NotesWrapper
import model.UserRole
import model.toWrapper
import milenex.NoticeController
import milenex.setNoticeRead
import object_version.ObjectVersionLiveData
import repositories.NotesRepository
import se.weltalor.android.tyra.R
import util.ParseResponse
import util.SnackColor
import util.handleException
import util.handleExceptionSingle

class NoteViewViewModel(
    context: Context,
    val objectVersionLive: ObjectVersionLiveData,
    val snackBarLive: SnackBarLiveData,
    noteId: String?,
    kidId: String?,
    destType: DestType?,
    loadedNote: NotesWrapper?,
    isArchivedVisible: Boolean
) : ViewModel() {

    private val repo = NotesRepository()
    val kid: MutableSharedFlow<KidSubClassKotlin> = MutableSharedFlow()
    /**
     * Starts from the caller's `isArchivedVisible`. It is changed by `switchShowArchived`, and set
     * to true by `archiveNote` for super users.
     */
    private val _showArchived: MutableStateFlow<Boolean> = MutableStateFlow(isArchivedVisible)

    /**
     * The second value is true when the note was deleted and false when it was archived, as
     * emitted by `deleteNote` and `archiveNote`.
     */
    val finishWithNote: MutableSharedFlow<Pair<NotesWrapper, Boolean>> = MutableSharedFlow()
    /**
     * Starts true so progress shows until the first note arrives. No success branch resets it; the
     * `onEach` on `note` does that when the new note is emitted.
     */
    val isInProgress: MutableStateFlow<Boolean> = MutableStateFlow(true)

    /**
     * Emits true when the role lookup fails or loading returns no data. Emits false when the
     * loaded note is archived and the user is not a super user.
     */
    val noteIsDeletedOrArchived: MutableSharedFlow<Boolean> = MutableSharedFlow()

    /**
     * Shared eagerly with a replay of one, so the role is resolved once at construction. Every
     * later `currentUserRole.first()` returns the cached value.
     */
    val currentUserRole: SharedFlow<UserRole> =
        flow { emitCurrentUserRole(context, destType, kidId) }
            .catch {
                // Rethrown so that cancelling the scope is not reported as an error snack.
                if (it is CancellationException) throw it
                snackBarLive.showError(it as? ParseException)
                noteIsDeletedOrArchived.emit(true)
                isInProgress.value = false
            }
            .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * Null until a note is known; it is seeded with `loadedNote` when the caller already has one.
     */
    private val _note: MutableStateFlow<NotesWrapper?> = MutableStateFlow(loadedNote)

    val note: SharedFlow<NotesWrapper> = _note
        .filterNotNull()
        .onEach { isInProgress.value = false }
        .handleNoteAndCommentObjectVersion(objectVersionLive)
        .handleExceptionSingle(snackBarLive)
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(), 1)

    /**
     * Recomputed whenever the note or the show-archived flag changes.
     */
    internal val comments = NoteCommentsFlow(note)
        .combine(getShowArchived(), ::visibleComments)
        .handleException(snackBarLive)
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(), 1)

    private val setOfParents = combine(note, currentUserRole, ::setOfParents)
        .handleExceptionSingle(snackBarLive)
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    val isCurrentUserRoleRelative = combine(
        note,
        currentUserRole,
        ::isCurrentUserRoleRelative
    )
        .handleExceptionSingle(snackBarLive)
        .stateIn(viewModelScope, SharingStarted.Lazily, false)

    val usersSeen = combine(
        setOfParents,
        note,
        currentUserRole,
        ::usersSeen
    )
        .handleException(snackBarLive)
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    val commentItems = combine(comments, usersSeen, ::commentItems)
        .handleException(snackBarLive)
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * Starts as read-only so editing stays off until the role is known.
     */
    val isReadOnly = IsReadOnlyFlow(currentUserRole)
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    val showShareWithParentSwitch = combine(
        currentUserRole.filterNotNull(),
        isReadOnly,
        ::showShareWithParentSwitch
    )
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val isAdmin = IsAdminFlow(currentUserRole)
        .handleExceptionSingle(snackBarLive)
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Read-state tracking and marking read are started after the optional load. Both depend on
     * `note` or the role, so they wait until a value is available.
     */
    init {
        // A note handed in by the caller is shown immediately without a network load.
        if (loadedNote == null) {
            loadNoteFromID(context, noteId)
        }

        handleReadStateUpdates()
        viewModelScope.launch {
            markNoteRead(context, noteId)
        }
    }

    fun getShowArchived(): StateFlow<Boolean> {
        return _showArchived
    }

    private fun handleReadStateUpdates() {
        combine(note, currentUserRole, ::handleReadStateUpdatesTransform)
            .handleExceptionSingle(snackBarLive)
            .launchIn(viewModelScope)
    }

    private suspend fun handleReadStateUpdatesTransform(
        wrapper: NotesWrapper,
        role: UserRole
    ) {
        // Does nothing when this revision is already read. For example, revision 3 with
        // myReadRevision 3 returns here, while revision 4 with myReadRevision 3 goes on to update.
        if (wrapper.revision <= wrapper.myReadRevision) return

        // Keeps the roles of an existing read state. Without one, it starts with just the current
        // role.
        val userRoles = wrapper.myReadState?.userRoles ?: listOf(role)
        val state = wrapper.myReadState?.origin
        // Failure and no-data both become null, and the elvis return below then ends the update
        // silently.
        val newRawReadState = when (
            val response = repo.updateReadState(wrapper.origin, state, role)
        ) {
            is ParseResponse.Failure -> null
            is ParseResponse.NoData -> null
            is ParseResponse.Success -> response.result
        }
        val newReadState =
            newRawReadState?.toWrapper(userRoles) ?: return
        // A first read state is appended; otherwise the entry with the same id is replaced in
        // place.
        val newStates =
            if (wrapper.myReadState == null) wrapper.readStates + newReadState
            else wrapper.readStates.map {
                if (it.id == newReadState.id) newReadState
                else it
            }

        // Publishes a copy of the wrapper this call received, with the new read revision; a
        // missing revision falls back to 0. The check at the top compares against this value on
        // the next emission.
        _note.update {
            wrapper.copy(
                myReadState = newReadState,
                myReadRevision = newReadState.readRevision ?: 0,
                readStates = newStates
            )
        }
    }

    private fun loadNoteFromID(context: Context, noteId: String?) {
        viewModelScope.launch {
            // Suspends until the role is resolved, because both the load and the archived check
            // depend on it.
            when (val response = repo.loadNote(context, noteId, currentUserRole.first())) {
                is ParseResponse.Success ->
                    if (!response.result.isArchived) _note.value = response.result
                    else if (currentUserRole.first().isSuperUser) {
                        _note.value = response.result
                    } else {
                        noteIsDeletedOrArchived.emit(false)
                        isInProgress.value = false
                    }

                is ParseResponse.Failure -> {
                    isInProgress.value = false
                    snackBarLive.showError(response.exception)
                }
                ParseResponse.NoData -> {
                    isInProgress.value = false
                    noteIsDeletedOrArchived.emit(true)
                }
            }
        }
    }

    /**
     * Reloads only when the id matches the note currently held. Nothing happens while no note is
     * loaded.
     */
    fun updateIfNote(context: Context, noteObjId: String) {
        if (_note.value?.id == noteObjId) loadNoteFromID(context, noteObjId)
    }

    private fun Flow<NotesWrapper>.handleNoteAndCommentObjectVersion(
        objectVersion: ObjectVersionLiveData
    ): Flow<NotesWrapper> = flow { transformNoteObjectVersion(this@handleNoteAndCommentObjectVersion, objectVersion) }

    fun updateNote(
        deleteImage: Boolean = false,
        deleteAudio: Boolean = false,
        editedTopic: String? = null,
        editedText: String? = null,
        newImage: Uri? = null,
        newAudio: File? = null
    ) {
        // Nothing is sent, and progress is left untouched, when no field is changed.
        if (
            !deleteImage &&
            !deleteAudio &&
            editedTopic == null &&
            editedText == null &&
            newImage == null &&
            newAudio == null
        ) return
        isInProgress.value = true
        viewModelScope.launch {
            // Waits for the first non-null note, so an update issued during loading applies to the
            // loaded note.
            when (
                val response = repo.updateNote(
                    currentUserRole.first(),
                    _note.filterNotNull().first(),
                    deleteImage = deleteImage,
                    deleteAudio = deleteAudio,
                    editedTopic = editedTopic,
                    editedText = editedText,
                    newImage = newImage,
                    newAudio = newAudio
                )
            ) {
                is ParseResponse.Success -> _note.value = response.result
                is ParseResponse.Failure -> snackBarLive.showError(response.exception)
                ParseResponse.NoData -> snackBarLive.showError()
            }
            // Reset here after every outcome, in addition to the reset from the success emission.
            isInProgress.value = false
        }
    }

    fun addComment(context: Context, textComment: String?, audioFile: File?) {
        // Runs only for non-blank text or an attached audio file. For example, "  " with no audio
        // does nothing.
        if (textComment.isNullOrBlank().not() || audioFile != null) {
            viewModelScope.launch {
                isInProgress.value = true
                when (
                    val response = repo.addCommentToNote(
                        context,
                        note.first(),
                        currentUserRole.first(),
                        textComment,
                        audioFile
                    )
                ) {
                    is ParseResponse.Failure -> {
                        isInProgress.value = false
                        snackBarLive.showError(response.exception)
                    }
                    ParseResponse.NoData -> {
                        isInProgress.value = false
                        snackBarLive.showError()
                    }
                    is ParseResponse.Success -> {
                        response.result.apply {
                            // Stamps the current time as `editedDate` on the last comment of the
                            // returned note before publishing it. Nothing is stamped if the note
                            // has no comments.
                            comments.lastOrNull()?.editedDate = Date()
                        }
                        _note.value = response.result
                    }
                }
            }
        }
    }

    fun archiveComment(comment: NotesCommentWrapper) {
        isInProgress.value = true
        viewModelScope.launch {
            // The repository returns an error, or null on success; the elvis branch handles
            // success.
            repo.archiveNoteComment(comment)?.let {
                snackBarLive.showError(it)
                isInProgress.value = false
            } ?: run {
                // Removes the element equal to `comment` and appends an archived copy at the end
                // of the list. If no note is held, `_note` stays null.
                _note.value = _note.value?.let { note ->
                    note.copy(
                        comments = note.comments.minus(comment).plus(comment.copy(isArchived = true))
                    )
                }
            }
        }
    }

    fun deleteComment(comment: NotesCommentWrapper) {
        isInProgress.value = true
        viewModelScope.launch {
            // The `!!` throws if no note is held when this runs.
            repo.deleteComment(
                note = _note.value!!.origin,
                comment = comment.origin
            )?.let {
                snackBarLive.showError(it)
                isInProgress.value = false
            } ?: run {
                // Removes the comment from both the raw list and the wrapper list so they stay in
                // step.
                _note.value = _note.value?.let { note ->
                    note.copy(
                        commentsParse = note.commentsParse.minus(comment.origin),
                        comments = note.comments.minus(comment)
                    )
                }
            }
        }
    }

    fun archiveNote() {
        isInProgress.value = true
        viewModelScope.launch {
            // Uses the last replayed note. If none has been emitted yet, the coroutine returns
            // without calling the repository.
            val noteValue = note.replayCache.firstOrNull() ?: return@launch
            repo.archiveNote(noteValue)?.let {
                snackBarLive.showError(it)
                isInProgress.value = false
            } ?: run {
                // Super users stay on the screen with archived items shown, and the note and all
                // its comments are marked archived locally. Others receive the finish event.
                if (currentUserRole.first().isSuperUser) {
                    _showArchived.value = true
                    _note.update {
                        it?.copy(
                            comments = it.comments.map {
                                it.copy(
                                    isArchived = true
                                )
                            },
                            isArchived = true
                        )
                    }
                } else {
                    finishWithNote.emit(noteValue to false)
                }
            }
        }
    }

    fun deleteNote() {
        isInProgress.value = true
        viewModelScope.launch {
            val noteValue = note.replayCache.firstOrNull() ?: return@launch
            repo.deleteNote(noteValue)?.let {
                snackBarLive.showError(it)
                isInProgress.value = false
            } ?: run {
                // Paired with true to mark a deletion rather than an archive.
                finishWithNote.emit(noteValue to true)
            }
        }
    }

    suspend fun checkReadNotices(
        context: Context?,
        noticeController: NoticeController,
        fromNotice: Boolean,
        noteId: String?
    ) {
        // Unread notices are looked up only when the controller counts any for this note. When the
        // id list is null, nothing is marked or cleared.
        if (noticeController.getNotesCount(noteId) > 0) {
            val ids = noticeController.getNotesUnreadNotices(noteId)
            ids?.let {
                context?.setNoticeRead(fromNotice, false, it)
                noticeController.clearNotesUnreadData()
            }
        }
    }

    fun changeParentVisibility(context: Context, shareWithParent: Boolean) {
        isInProgress.value = true
        viewModelScope.launch {
            val noteWrapper = note.first()
            repo.changeParentVisibility(
                context,
                currentUserRole.filterNotNull().first(),
                noteWrapper.origin,
                shareWithParent
            )?.let {
                snackBarLive.showError(it)
                isInProgress.value = false
            } ?: run {
                // The flag is copied from the origin object after the repository call, not from
                // `shareWithParent`.
                _note.update {
                    it?.copy(
                        isSharedWithParents = it.origin.isSharedWithParents
                    )
                }
            }
        }
    }

    fun changeEditableByStaff(context: Context, isEditable: Boolean) {
        isInProgress.value = true
        viewModelScope.launch {
            val noteWrapper = note.first()
            repo.changeEditableByStaff(
                context,
                currentUserRole.filterNotNull().first(),
                noteWrapper.origin,
                isEditable
            )?.let {
                snackBarLive.showError(it)
                isInProgress.value = false
            } ?: run {
                // A null `isEditLocked` on the origin becomes false.
                _note.update {
                    it?.copy(
                        isEditLocked = it.origin.isEditLocked == true
                    )
                }
            }
        }
    }

    /**
     * Holds the check started when archived comments are switched on. Cancelling it when they are
     * switched off keeps a late snack from appearing.
     */
    private var showArchivedJob: Job? = null

    /**
     * Always returns true, in both branches.
     */
    fun switchShowArchived(): Boolean {
        if (getShowArchived().value) {
            showArchivedJob?.cancel()
            _showArchived.value = false
        } else {
            showArchivedJob = viewModelScope.launch {
                _showArchived.value = true
                // Comment count taken before the archived comments are merged in, compared again
                // below.
                val allCommentsSize = comments.replayCache.firstOrNull().orEmpty().size
                // Waits at most 1000 ms; a timeout yields null.
                val archiveCount = withTimeoutOrNull(1000) { commentCounts() }
                // When the counts came back and their first two entries are equal, the user is
                // told there are no archived comments.
                if (archiveCount.isNullOrEmpty().not() && archiveCount?.get(0) == archiveCount?.get(
                        1
                    )
                ) {
                    // Stops here if the check was cancelled while waiting, so no snack is shown.
                    ensureActive()
                    snackBarLive.showSnack(SnackColor.Yellow, R.string.note_no_archived_comments_in_note)
                } else if (archiveCount.isNullOrEmpty()) {
                    // Without counts, it compares visible comment totals instead. For example, 5
                    // before and 5 after shows the snack, while 5 then 7 does not.
                    if (allCommentsSize == comments.replayCache.firstOrNull().orEmpty().size) {
                        ensureActive()
                        snackBarLive.showSnack(
                            SnackColor.Yellow,
                            R.string.note_no_archived_comments_in_note
                        )
                    }
                }
            }
        }
        return true
    }

    companion object {
        const val TAG = "NoteViewViewModel.TAG"
    }
}

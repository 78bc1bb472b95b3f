/*
 * Drives the notes overview screen for one child. It loads the child, queries that child's notes
 * and their read states from Parse, and exposes filtered note lists and UI flags as flows. Data
 * flows from kid to parseNotes to parseReadStates, and the init block combines both with the
 * current user role and passes them to NotesWrapperCollector. The editable list lives in
 * mutableNotes; each mutation method rewrites it by note id, and it feeds the archived, search and
 * parent-sharing filters behind notes and noteCounter. isInProgress is set true by loads and most
 * actions, and set false when notes emits or a load or action fails.
 */
package notes.screens.overview

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.parse.ParseException
import com.parse.ParseObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

import live_data.SnackBarLiveData

import model.KidSubClassKotlin
import model.Notes
import model.NotesReadStateWrapper
import model.NotesWrapper
import model.UserRole

import object_version.ObjectVersionLiveData
import object_version.hasValidVersioning

import repositories.NotesRepository

import se.weltalor.android.tyra.R

import timber.log.Timber

import user_role.RealmController

import util.ParseResponse
import util.SnackColor
import util.fetchAsNeeded
import util.handleParseExceptionsOrEmpty

class NotesOverviewViewModel(
    context: Context,
    val objectVersionLive: ObjectVersionLiveData,
    val snackBarLiveData: SnackBarLiveData,
    kidId: String,
    isStaff: Boolean,
    isAdmin: Boolean,
) : ViewModel() {

    /**
     * Each view model creates its own repository, so no repository state is shared between
     * screens.
     */
    private val repo: NotesRepository = NotesRepository()

    /**
     * Stays null until a list is first set; because downstream uses filterNotNull, nothing reaches
     * notes or noteCounter before then. Mutations treat null as an empty list.
     */
    internal val mutableNotes =
        MutableStateFlow<List<NotesWrapper>?>(null)

    /**
     * Starts true so the screen shows loading until the first filtered list passes through notes.
     */
    val isInProgress = MutableStateFlow(true)
    /**
     * Defaults to the parent-notes view for non-staff users; noteCounter and the sharing actions
     * may flip it later.
     */
    val showParentNotes = MutableStateFlow(!isStaff)
    val searchQuery = MutableStateFlow<String?>(null)

    /**
     * Holds the last archived-check job so a new showArchived call can cancel a check that is
     * still waiting.
     */
    private var showArchivedJob: Job? = null
    private val _showArchived = MutableStateFlow(false)

    /**
     * Starts eagerly with the role cached in RealmController, then follows the values of
     * CurrentUserRoleSource; the cached role may be null, which is why consumers below use
     * filterNotNull.
     */
    val currentUserRole: StateFlow<UserRole?> = flow<UserRole?> { emitAll(CurrentUserRoleSource(context)()) }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = RealmController.mCurrentUserRole,
        )

    /**
     * Until a non-null role arrives, this is true, so the UI treats the user as read-only by
     * default.
     */
    val isReadOnlyUserRole = currentUserRole
        .filterNotNull()
        .let { ReadOnlyNotesFlow(it) }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = true,
        )

    /**
     * Recomputed whenever either the role or the read-only flag changes; stays false until both
     * are known.
     */
    val showShareWithParentSwitch = currentUserRole.filterNotNull()
        .combine(isReadOnlyUserRole) { userRole, isReadOnly -> showShareWithParentSwitch(userRole, isReadOnly) }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = false,
        )

    /**
     * A replay of 1 lets the later combine and the getChild methods read the latest kid from
     * replayCache, even if it was emitted before they subscribed.
     */
    private val kid = MutableSharedFlow<KidSubClassKotlin>(
        replay = 1,
    )


    /**
     * Each new kid marks loading, and any change of kid or role re-runs the query. Sharing eagerly
     * with replay 1 means parseReadStates and the init combine reuse one query result instead of
     * each starting their own.
     */
    private val parseNotes: SharedFlow<List<Notes>> =
        kid.onEach { isInProgress.value = true }
            .combine(currentUserRole.filterNotNull()) { kidObj, userRole ->
                repo.getNotesForKid(
                    userRole, kidObj, isAdmin,
                )
            }
            .handleParseExceptionsOrEmpty(snackBarLiveData)
            .hasValidVersioning(objectVersionLive)
            .shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)


    /**
     * Runs once per emitted notes list (or role change), so read states are always fetched for the
     * notes most recently loaded.
     */
    private val parseReadStates: SharedFlow<List<NotesReadStateWrapper>> =
        parseNotes
            .onEach { isInProgress.value = true }
            .combine(currentUserRole.filterNotNull()) { notesList, userRole ->
                repo.getReadStateWithUserRoleForNotes(context, userRole, notesList)
            }
            .handleParseExceptionsOrEmpty(snackBarLiveData)
            .hasValidVersioning(objectVersionLive)
            .shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)


    /**
     * distinctBy keeps the first entry for each id. showArchived is a getter over _showArchived,
     * which is declared above, so it can be read during this initializer. Filtering runs on
     * Dispatchers.Default and is shared, so notes and noteCounter filter once between them.
     */
    private val filteredNoteList = mutableNotes
        .filterNotNull()
        .map { notes -> notes.distinctBy { it.id } }
        .combine(showArchived) { notes, showArchived ->
            NotArchivedFilter(notes, showArchived)
        }
        .filterOnSearch(searchQuery)
        .flowOn(Dispatchers.Default)
        .shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)
    /**
     * Not shared, so each collector runs its own combine. Its onEach is the usual place where
     * loading ends after a successful action.
     */
    val notes = filteredNoteList
        .combine(showParentNotes) { list, showOnlySharedWithParentsList ->
            SharedWithParentsFilter(list, showOnlySharedWithParentsList)
        }
        .onEach { isInProgress.value = false }


    // Switches to the tab that has notes when the current one is empty
    val noteCounter: SharedFlow<Pair<Int, Int>> = NoteCountsFlow(filteredNoteList)
        .onEach { (own, parents) ->
            if (showParentNotes.value && parents == 0 && own > 0) {
                // Example: with the parent tab shown and counts own 3, parents 0, the toggle
                // switches to false.
                showParentNotes.value = false
            } else if (!showParentNotes.value && own == 0 && parents > 0) {
                // Example: with own 0 and parents 2, the toggle switches to true.
                showParentNotes.value = true
            }
        }
        .flowOn(Dispatchers.Default)
        .shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)

    init {

        // On a fetch failure, an empty list is set so the pipeline can emit and the screen leaves
        // the loading state instead of waiting for a kid that never comes.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                kid.emit(
                    ParseObject.createWithoutData(
                        KidSubClassKotlin::class.java,
                        kidId,
                    ).fetchAsNeeded(),
                )
            } catch (e: ParseException) {
                Timber.e(e)
                mutableNotes.value = emptyList()
                isInProgress.value = false
                snackBarLiveData.showError(e)
            }
        }
        // The zone id is resolved concurrently and passed still deferred, so the combine does not
        // wait on it. The combined flow is collected with no action, so any effect comes from the
        // NotesWrapperCollector call itself.
        viewModelScope.launch(Dispatchers.Default) {
            val zoneIdDeferred = async { ZoneIdResolver(this@NotesOverviewViewModel)() }
            combine(
                parseNotes,
                parseReadStates,
                currentUserRole.filterNotNull(),
            ) { notes, readStateList, userRole ->
                NotesWrapperCollector(this@NotesOverviewViewModel, zoneIdDeferred)(
                    notes,
                    readStateList,
                    userRole,
                )
            }.collect()
        }
    }


    /**
     * A read-only view of _showArchived; showArchived(Boolean) is the only writer.
     */
    val showArchived: StateFlow<Boolean>
        get() = _showArchived


    /**
     * On success, loading is not reset here; it ends when the updated list reaches the notes flow.
     */
    fun switchParentSharing(
        context: Context,
        note: NotesWrapper,
    ) {
        isInProgress.value = true
        viewModelScope.launch {
            val userRole = currentUserRole.filterNotNull().first()
            // The visibility is requested as the opposite of the note's current
            // isSharedWithParents value.
            val error =
                repo.changeParentVisibility(
                    context,
                    userRole,
                    note.origin,
                    !note.isSharedWithParents,
                )

            if (error != null) {
                snackBarLiveData.showError(error)
                isInProgress.value = false
            } else {
                // The new flag is read back from note.origin, not negated locally, so the list
                // matches whatever origin holds after the repository call.
                mutableNotes.update { list ->
                    val newNote = note.copy(
                        isSharedWithParents = note.origin
                            .isSharedWithParents,
                    )
                    (list ?: emptyList()).map {
                        if (it.id == newNote.id) {
                            newNote
                        } else {
                            it
                        }
                    }
                }
                // Switches the parent-notes toggle to match the note's sharing state.
                showParentNotes.value = note.origin.isSharedWithParents
            }
        }
    }

    /**
     * On success, the note is dropped from the list by id; loading then ends through the notes
     * flow.
     */
    fun deleteNote(note: NotesWrapper) {
        isInProgress.value = true
        viewModelScope.launch {
            val error = repo.deleteNote(note)
            if (error != null) {
                snackBarLiveData.showError(error)
                isInProgress.value = false
            } else {
                mutableNotes.update { notes ->
                    (notes ?: emptyList()).filter { it.id != note.id }
                }
            }
        }
    }

    /**
     * Returns an empty string until the kid has been loaded.
     */
    fun getChildName(): String {
        return kid.replayCache.firstOrNull()?.firstName ?: ""
    }

    /**
     * Precondition: the kid must already have been emitted, or the non-null assertion throws.
     */
    fun getChildId(): String {
        return kid.replayCache.firstOrNull()?.objectId!!
    }

    /**
     * Ignores null notes and notes of another child. The updated note replaces any entry with the
     * same id and is appended to the end of the list.
     */
    fun updateNote(note: NotesWrapper?) {
        if (note != null && note.kid.objectId == kid.replayCache.firstOrNull()?.objectId) {
            mutableNotes.update { notes ->
                val newList = (notes ?: emptyList()).filter { it.id != note.id }
                newList + note
            }
            showParentNotes.value = note.isSharedWithParents
        }
    }

    /**
     * Same child check as updateNote; if the kid has not been loaded yet, no note matches.
     */
    fun removeNoteFromList(note: NotesWrapper?) {
        if (note != null && note.kid.objectId == kid.replayCache.firstOrNull()?.objectId) {
            mutableNotes.update { notes ->
                (notes ?: emptyList()).filter { it.id != note.id }
            }
        }
    }

    /**
     * Re-emitting the kid restarts the parseNotes and parseReadStates chain. On fetch failure, the
     * current list is left as it is.
     */
    fun updateNotesIfCorrectKid(kidObjId: String) {
        if (kidObjId == kid.replayCache.firstOrNull()?.objectId) {
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    kid.emit(
                        ParseObject.createWithoutData(
                            KidSubClassKotlin::class.java,
                            kidObjId,
                        ).fetchAsNeeded(),
                    )
                } catch (e: ParseException) {
                    Timber.e(e)
                    snackBarLiveData.showError(e)
                }
            }
        }
    }

    /**
     * Precondition: currentUserRole must be non-null at call time, or the assertion throws inside
     * the coroutine.
     */
    fun favoriteSwitchNote(note: NotesWrapper) {
        isInProgress.value = true
        viewModelScope.launch {
            when (
                val result = repo.setIsFavorite(
                    userRole = currentUserRole.value!!,
                    note,
                    !note.isFavorite,
                )
            ) {
                is ParseResponse.Failure -> {
                    snackBarLiveData.showError(result.exception)
                    isInProgress.value = false
                }
                // NoData is treated as an error, but no exception is available to show.
                ParseResponse.NoData -> {
                    snackBarLiveData.showError()
                    isInProgress.value = false
                }
                is ParseResponse.Success -> {
                    // The old entry is replaced by the note the repository returned, not by a
                    // local copy.
                    mutableNotes.update { notes ->
                        (notes ?: emptyList()).filter { it.id != note.id }.plus(result.result)
                    }
                }
            }
        }
    }

    /**
     * Cancelling first means only the latest toggle can show the no-archived snack; ensureActive
     * stops a cancelled check before it shows one.
     */
    fun showArchived(show: Boolean) {
        showArchivedJob?.cancel()
        if (show) {
            showArchivedJob = viewModelScope.launch {
                _showArchived.value = true
                val prevNoteCount = noteCounter.replayCache.firstOrNull()
                // Because noteCounter replays one value, the first item is the current counts and
                // the second is the next emission after the archived filter is applied. Example:
                // (4,2) then (4,2) shows the snack; (4,2) then (5,2) returns silently.
                val showArchivedCount = withTimeoutOrNull(1000) {
                    noteCounter.take(2).toList()
                }
                // Unchanged counts mean there are no archived notes
                if (showArchivedCount != null &&
                    showArchivedCount.isNotEmpty() &&
                    showArchivedCount[0] == showArchivedCount[1]
                ) {
                    ensureActive()
                    snackBarLiveData.showSnack(SnackColor.Yellow, R.string.note_no_archived_notes)
                } else if (showArchivedCount != null && showArchivedCount.isNotEmpty()) {
                    return@launch
                } else if (prevNoteCount == noteCounter.first()) {
                    ensureActive()
                    snackBarLiveData.showSnack(SnackColor.Yellow, R.string.note_no_archived_notes)
                }
            }
        } else {
            _showArchived.value = false
        }
    }

    /**
     * The archived note, with all its comments marked archived, replaces the old entry. Whether it
     * stays visible then depends on showArchived.
     */
    fun archiveNote(note: NotesWrapper) {
        isInProgress.value = true
        viewModelScope.launch {
            val error = repo.archiveNote(note)
            if (error == null) {
                mutableNotes.update { notes ->
                    (notes ?: emptyList()).filter { it.id != note.id }.plus(
                        note.copy(
                            comments = note.comments.map { comment ->
                                comment.copy(isArchived = true)
                            },
                            isArchived = true,
                        ),
                    )
                }
            } else {
                snackBarLiveData.showError(error)
                isInProgress.value = false
            }
        }
    }

    /**
     * Re-filters whenever either the note list or the query changes; a null query is passed
     * through to SearchFilter as is.
     */
    private fun Flow<List<NotesWrapper>>.filterOnSearch(
        searchQuery: Flow<String?>,
    ): Flow<List<NotesWrapper>> {
        return combine(searchQuery) { notes, searchQuery ->
            SearchFilter(notes, searchQuery)
        }
    }
}

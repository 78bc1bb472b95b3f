/*
 * Builds the list of people a document file can be shared with, and tracks share toggles that have
 * not been saved yet. The school's user roles are loaded once and combined with the file's saved
 * shared-with set. Staff become one entry each, and the other roles are grouped into one entry per
 * child. That list is overlaid with pending toggles, narrowed by the search text and the
 * parent/teacher filter, and exposed as persons. save passes the pending toggles to the tree
 * handler, and every response clears them; a success also replaces the saved set, which rebuilds
 * the list.
 */
package document.screens.share

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import base_data.BaseDataFactory
import document.models.DocumentFile
import document.screens.share.adapter.SharingPerson
import document.screens.share.adapter.contains
import document.util.DocumentTreeHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.User
import model.UserRole
import object_version.ObjectVersionLiveData
import push.PDestType
import util.ParseResponse
import util.handleParseExceptionsOrEmpty
import util.sort
import kotlin.comparisons.compareBy

class DocumentSharingViewModel(
    context: Context,
    val snackBarLiveData: SnackBarLiveData,
    val objectVersion: ObjectVersionLiveData,
    val userRole: UserRole,
    val file: DocumentFile,
    private val treeHandler: DocumentTreeHandler = DocumentTreeHandler.get(context, userRole)
) : ViewModel() {

    /**
     * Starts true so progress shows until persons first emits. save sets it true again, and each
     * later emission of persons sets it back to false.
     */
    val showProgress = MutableStateFlow(true)

    /**
     * Shared eagerly with replay 1, so the role query runs once when the view model is created and
     * late collectors get the last list. Only active user roles other than the current user's own
     * are kept.
     */
    private val allUserRole = flow {
        emit(
            BaseDataFactory.getBaseDataController(context)
                .userRoleData.getUserRoles(userRole.schoolSubClass.objectId)
        )
    }.handleParseExceptionsOrEmpty(snackBarLiveData)
        .map { list ->
            list.filter { it.isUser && it.isActive() && it.user != userRole.user }
        }
        .shareIn(
            viewModelScope,
            SharingStarted.Eagerly,
            replay = 1
        )

    /**
     * Holds the shared-with state as last saved. A successful save replaces it, which makes
     * personsLoaded recompute.
     */
    private val userSharedWithSavedDB = MutableStateFlow(
        file.origin.userSharedWith.toSet()
    )

    /**
     * Staff and non-staff roles are built in two parallel async jobs on the default dispatcher,
     * and both are awaited before the combined list is emitted.
     */
    val personsLoaded = combine(allUserRole, userSharedWithSavedDB) { list, userSharedWith ->
        val partition = list.partition { it.isStaff }

        val staffDeffered = viewModelScope.async(Dispatchers.Default) {
            partition.first.map {
                SharingPerson.Personal(
                    userRole = it,
                    sharedWith = userSharedWith.contains(it.user),
                    name = it.user.fullName,
                    location = it.connection
                )
            }
        }

        val studentsDeffered = viewModelScope.async(Dispatchers.Default) {
            // Groups non-staff roles by kidSubClass, so two parent roles of one kid yield a single
            // Child with two role/shared pairs.
            partition.second.groupBy { it.kidSubClass }
                .map { (kidSubClass, userRolesOfKidSubClass) ->

                    val fullName = kidSubClass.getShortName(context)
                        ?: kidSubClass.kidName
                        ?: kidSubClass.fullName!!
                    // The name falls back from the short name to kidName to fullName, and the !!
                    // on fullName throws if all three are null.
                    SharingPerson.Child(
                        child = kidSubClass,
                        name = fullName,
                        location = kidSubClass.departmentClass?.depName ?: "",
                        sharedWithVH = userRolesOfKidSubClass.map {
                            it to userSharedWith.contains(it.user)
                        }.toList()
                    )
                }
        }

        // The sort puts entries with sharedWith true first, because false orders before true.
        // Within that, Personal entries come before Child entries, then entries are ordered by
        // name.
        staffDeffered.await() + studentsDeffered.await()
    }.sort(compareBy<SharingPerson>(
        { !it.sharedWith },
        { it is SharingPerson.Child },
        { it.name },
    )).flowOn(Dispatchers.Default)
        .shareIn(
            viewModelScope,
            SharingStarted.Eagerly,
            replay = 1
        )

    /**
     * Maps each user to the shared state it should get on save. An empty map means there is
     * nothing to save, which also hides the save button.
     */
    private val changedSharingStates = MutableStateFlow(mapOf<User, Boolean>())
    val searchQuery = MutableStateFlow<String?>(null)
    val filter = MutableStateFlow(setOf(PDestType.PARENT, PDestType.TEACHER))

    val persons =
        combine(personsLoaded, changedSharingStates) { list: List<SharingPerson>,
                                                       changedSharingStates: Map<User, Boolean> ->
            if (changedSharingStates.isEmpty())
                list
            else
                list.map {
                    if (changedSharingStates.keys.contains(it)) it.changeShared(changedSharingStates)
                    else it
                }
        }.combine(searchQuery) { list: List<SharingPerson>, query: String? ->
            if (query.isNullOrBlank())
                list
            else
                list.filter { it.searchQuery.contains(query, true) }
        }.combine(filter) { list: List<SharingPerson>, filterTypes: Set<PDestType> ->
            when {
                // Both types selected shows everything and none shows nothing. A lone PARENT shows
                // only children, and a lone TEACHER shows only staff.
                filterTypes.size == 2 -> list
                filterTypes.isEmpty() -> listOf()
                filterTypes.first() == PDestType.PARENT -> list.filterIsInstance<SharingPerson.Child>()
                filterTypes.first() == PDestType.TEACHER -> list.filterIsInstance<SharingPerson.Personal>()
                else -> listOf()
            }
        }.onEach { showProgress.value = false }
            .shareIn(
                viewModelScope,
                SharingStarted.Eagerly,
                replay = 1
            )


    val showSaveButton = changedSharingStates.map { it.isNotEmpty() }

    /**
     * Clicking a role that already has a pending change drops that change, which reverts it. A
     * Personal click toggles its pending entry. A Child click on one role inverts that role's
     * shared state. A Child click without a role flips all of the child's roles together.
     */
    fun clickedOnUserRole(person: SharingPerson, roleClicked: UserRole?) {
        viewModelScope.launch {

            val m = changedSharingStates.value.toMutableMap()
            if (roleClicked != null && m.containsKey(roleClicked.user)) {
                m.remove(roleClicked.user)

            } else when {
                person is SharingPerson.Personal -> {
                    if (m.containsKey(person.userRole.user)) {
                        m.remove(person.userRole.user)
                    } else {
                        m[person.userRole.user] = !person.sharedWith
                    }
                }
                person is SharingPerson.Child && roleClicked != null -> {
                    m[roleClicked.user] = !person.userRoleShared(roleClicked)
                }
                person is SharingPerson.Child -> {
                    val new = !person.getAllSharedWith()
                    person.sharedWithVH.forEach {
                        val userRole = it.first
                        // When turning sharing on for a role that is already saved as shared, the
                        // pending entry is removed rather than set, since saving it would change
                        // nothing.
                        if (new && userSharedWithSavedDB.value.contains(userRole.user))
                            m.remove(userRole.user)
                        else m[userRole.user] = new
                    }
                }
            }
            // The map is swapped for a new copy so the StateFlow sees a changed value and emits.
            changedSharingStates.value = m.toMap()
        }
    }

    fun save(sendPush: Boolean) {
        showProgress.value = true

        treeHandler.shareDocumentFile(
            file,
            changedSharingStates.value,
            sendPush
        ) {
            when (it) {
                is ParseResponse.Failure -> {
                    snackBarLiveData.showError(it.exception)
                    // Clearing the pending changes on failure returns the displayed toggles to the
                    // saved state.
                    changedSharingStates.value = mapOf()
                }
                ParseResponse.NoData -> {
                    snackBarLiveData.showError()
                    changedSharingStates.value = mapOf()

                }
                is ParseResponse.Success -> {
                    // The saved set is taken from the returned file before the pending changes are
                    // cleared, so the rebuilt list already shows the new state.
                    userSharedWithSavedDB.value = it.result.userSharedWith.toSet()
                    changedSharingStates.value = mapOf()
                }
            }
        }
    }
}

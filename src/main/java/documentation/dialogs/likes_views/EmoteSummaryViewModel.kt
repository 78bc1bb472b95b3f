/*
 * Builds the list of users who have emoted on one document and lets the current user toggle their
 * own entry in it. loadUsers fetches the school's users on the IO dispatcher, keeps those whose
 * ids are in the document's emoting ids, and publishes them. updateSelfEmoting then adds or
 * removes the current user and sends the new state through a channel. hasSelfEmoted combines the
 * current user with the list.
 */
package documentation.dialogs.likes_views

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import base_data.BaseDataFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import live_data.SnackBarLiveData
import model.BPDocument
import model.User
import model.UserRole
import util.ErrorUtils
import util.ParseResponse
import util.SnackColor

class EmoteSummaryViewModel(application: Application) : AndroidViewModel(application) {

    val snackbar = SnackBarLiveData(application)
    /**
     * Starts true and is cleared on every path through loadUsers that gets past the early return,
     * whether the fetch succeeds or fails.
     */
    val isLoading = MutableStateFlow(true)

    private val context: Application get() = getApplication()
    private val currentUser = MutableStateFlow<User?>(null)
    private val _emotingUsers = MutableStateFlow(emptyList<User>())
    // Set once the list has been built, so later calls keep the user's own toggles
    private var usersLoaded = false
    val emotingUsers: Flow<List<User>> = _emotingUsers

    // Emits null until the current user is known
    val hasSelfEmoted: Flow<Boolean?> =
        currentUser.combine(_emotingUsers) { user, list -> if (user != null) list.contains(user) else null }

    /**
     * Created with default capacity, so each send suspends until a collector of updateSelfEmote
     * receives it.
     */
    private val _updateSelfEmote = Channel<Boolean>()
    val updateSelfEmote: Flow<Boolean> = _updateSelfEmote.receiveAsFlow()

    fun loadUsers(doc: BPDocument, role: UserRole) = viewModelScope.launch {
        // Only a successful load sets the flag, so a failed or empty fetch lets a later call try
        // again.
        if (usersLoaded) return@launch
        currentUser.value = role.user
        if (doc.schoolPointer == null) {
            snackbar.showDialogSnack(SnackColor.Red, ErrorUtils.getErrorMsg(context, null))
            isLoading.value = false
            return@launch
        }
        when (val response = withContext(Dispatchers.IO) {
            BaseDataFactory.getBaseDataController(context).userRoleData
                .getUsers(doc.schoolPointer!!.objectId)
        }) {
            is ParseResponse.Failure -> snackbar.showError(response.exception)
            ParseResponse.NoData -> snackbar.showDialogSnack(SnackColor.Red, ErrorUtils.getErrorMsg(context, null))
            is ParseResponse.Success -> {
                val ids = doc.emotingUserIds.toSet()
                // For example, ids {a, c} and fetched users a, b, c give [a, c] in fetched order;
                // a null result gives an empty list.
                _emotingUsers.value = response.result.orEmpty().filter { ids.contains(it.objectId) }
                usersLoaded = true
            }
        }
        isLoading.value = false
    }

    fun updateSelfEmoting() = viewModelScope.launch {
        // Suspends until loadUsers has set the current user.
        val user = currentUser.filterNotNull().first()
        // Toggles the current user in the list, keeping it sorted by full name
        _emotingUsers.update {
            // Membership uses User equality, the same check hasSelfEmoted relies on.
            if (it.contains(user)) {
                _updateSelfEmote.send(false)
                it - user
            } else {
                _updateSelfEmote.send(true)
                (it + user).sortedBy { user -> user.fullName }
            }
        }
    }
}

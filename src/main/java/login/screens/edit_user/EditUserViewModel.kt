/*
 * Backs a profile-editing screen. On creation it collects user roles from the active realms,
 * resolves the user to edit, and publishes it through a replaying shared flow. The territory,
 * locked-info, parent-role and PIN flows are all derived from the role list. Every edit goes
 * through saveUser, which sets isLoading, changes the latest user on the IO dispatcher, saves it,
 * and then either re-emits the user or shows a snackbar error. Account deletion calls a cloud
 * function; on success it clears biometric login data and signals logout through a channel.
 */
package login.screens.edit_user

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.parse.ParseUser
import custom.biometrics.Biometric
import enums.Territory
import enums.UserVisibility
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import login.screens.edit_user.dialogs.DialogUserDeleteAccount
import model.User
import model.UserRole
import user_role.RealmController
import util.callCloudFunction
import util.getCurrentUserRole
import util.handleException
import util.saveAndRevertOnFail

class EditUserViewModel(context: Context, val snackbar: SnackBarLiveData = SnackBarLiveData(context)) :
    ViewModel()
{

    //wird true gesendet, nachdem das Benutzerkonto gelöscht wurde
    private val _logOutUser = Channel<Boolean>()

    /**
     * Starts true because only the roles flow clears it, after loadUser has finished. saveUser and
     * deleteUser set it again while they work.
     */
    val isLoading = MutableStateFlow(true)


    /**
     * Replay of 1 lets user.first() and replayCache read the latest user. The extra buffer slot
     * keeps a re-emit from suspending on a slow subscriber.
     */
    private val _user = MutableSharedFlow<User>(
        replay = 1,
        extraBufferCapacity = 1
    )
    val user = _user.asSharedFlow()

    /**
     * Because sharing is eager, this runs once when the view model is built. It emits the roles
     * first, then loads the user, then clears loading. A null mActiveRealms gives an empty list.
     */
    private val roles: SharedFlow<List<UserRole>> = flow {
        val list = RealmController.mActiveRealms?.flatMap { realm ->
            realm.userRoles
        } ?: emptyList()
        emit(list)
        loadUser(context, list)
        isLoading.value = false
    }.handleException(snackbar)
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    val territory: StateFlow<Territory> = TerritoryFlow(roles, context).stateIn(viewModelScope, SharingStarted.Eagerly, Territory.NONE)

    /**
     * Empty role lists are filtered out, so SchoolSettingsTransform only ever receives a non-empty
     * list.
     */
    val lockedUserInfo: SharedFlow<Boolean> = LockedUserInfoFlow(flow { SchoolSettingsTransform(roles.transform { list ->
        if (list.isNotEmpty()) emit(list)
    })(this) }).shareIn(viewModelScope, SharingStarted.Eagerly, 1)


    private suspend fun loadUser(context: Context, list: List<UserRole>) {
        // falls keine Rolle einen User liefert, wird die aktuelle Rolle bzw. der eingeloggte ParseUser genommen
        val user = try {
            // The first role that has a user wins. If no role has one, the current role's user is
            // used, and if that throws, the logged-in ParseUser is used.
            list.firstNotNullOfOrNull { it.user } ?: RealmController.getCurrentUserRole(context).user
        } catch (e: Exception) {
            // Cancellation is rethrown so a cancelled scope is not treated as a lookup failure and
            // sent to the fallback.
            if (e is CancellationException)
                throw e
            else
                ParseUser.getCurrentUser() as User
        }

        coroutineScope {
            loadUserAction(user)
        }

        // The same user object is emitted twice: once after the basic load and again after the
        // extra data. This lets the screen render early and then refresh.
        _user.emit(user)

        coroutineScope {
            loadUserExtraNowAction(user)
        }
        _user.emit(user)
    }

    /**
     * True when at least one role is not staff. An empty list gives false.
     */
    val hasParentRole: Flow<Boolean> = roles.map {
            it.filter { userRole ->
                !userRole.isStaff
            }.isNotEmpty()
        }

    val canSetPinCode: Flow<Boolean> = roles.map {
        it.isNotEmpty()
    }

    /**
     * The channel hands each logout signal to only one collector.
     */
    fun getLogoutUser(): Flow<Boolean> {
        return _logOutUser.receiveAsFlow()
    }

    /**
     * Ist die Dispatcher Funktion
     * launch - LoadingOn,
     * Update - LoadingOff, Emit User
     * Action - LoadingOff, Update = replayCache
     */
    private fun saveUser(
        userAction: suspend CoroutineScope.(User) -> Unit
    ): Job {
        isLoading.value = true
        return viewModelScope.launch(Dispatchers.IO) {
            // Suspends until loadUser has emitted the first user.
            val user = user.first()

            userAction(user)
            // Stops before saving if the job was cancelled while the action ran.
            ensureActive()
            val error = user.saveAndRevertOnFail()
            if (error != null) {
                snackbar.showError(error)
            } else {
                // Re-emitting the mutated object makes collectors redraw with the saved values.
                val first = _user.replayCache.firstOrNull()
                if (first != null) {
                    _user.emit(first)
                }
            }
        }.apply {
            // On cancellation or exception the cached user is reverted. Loading is cleared in
            // every case.
            invokeOnCompletion {
                if(it != null) {
                    this@EditUserViewModel.user.replayCache.firstOrNull()?.revert()
                }
                isLoading.value = false
            }
        }

    }



    fun updateName(firstName: String, lastName: String) = saveUser { user ->
        updateName(user, firstName, lastName)
    }


    fun changeUserVisibility(newVisibility: UserVisibility) = saveUser { user ->
        changeUserVisibilityAction(user, newVisibility)
    }


    fun updateEmail(email: String?) = saveUser { user ->
        user.email = email
    }


    fun updateMobileNumber(number: String?) = saveUser { user ->
        UpdateMobileNumberAction(number)(this, user)
    }


    fun updateOtherNumber(number: String?) = saveUser { user ->
        updateOtherNumber(user, number)
    }


    fun updateAddress(context: Context, street: String?, zipcode: String?, city: String?) = saveUser { user ->
        UpdateAddressAction(street, zipcode, city, context)(this, user)
    }


    fun deleteImage() = saveUser { user ->
        deleteImageAction(user)
    }


    fun changeImage(context: Context, file: File) = saveUser { user ->
        changeImageAction(user, file, context)
    }


    /**
     * Does nothing until a user has been loaded.
     */
    fun refreshUser() = viewModelScope.launch {
        val first = user.replayCache.firstOrNull()
        if (first != null) {
            _user.emit(first)
        }
    }


    /**
     * Nur value = 200 und value = 220 werden verarbeitet, alle anderen Werte werden ignoriert.
     */
    fun deleteUser(context: Context, value: Int) {
        // Only these two dialog actions are processed; any other value returns without changing
        // loading.
        if (value != DialogUserDeleteAccount.ACTION_DELETE && value != DialogUserDeleteAccount.ACTION_DELETE_ANONYMIZE) return
        isLoading.value = true
        viewModelScope.launch {
            val currentUser = user.first()

            val hashMap = hashMapOf<String, Any>(
                "userId" to currentUser.objectId,
                "value" to value
            )
            val result = callCloudFunction<Any>("deleteUserAcc", hashMap)
            // The second element of the result pair holds the error, which is null on success.
            val error = result.second
            // Loading is cleared before branching, so it ends on both success and error.
            isLoading.value = false
            if (error == null) {
                Biometric.removeBiometricLoginData(context)

                _logOutUser.send(true)
            } else {
                snackbar.showError(error)
            }
        }
    }

}

/*
 * Loads the formatted national identity number (nin) of a child's contact for a details screen,
 * and tracks whether the current user may see it. The current user role comes from a shared Realm
 * flow. updateWithArguments works out access, publishes the contact, and starts one of two
 * repository lookups: one for a Relative, one for a contact with a user-role id. Results go into
 * contactNin, which is paired with hasNinAccess in ninState. Only one lookup is kept in ninJob,
 * and starting a new one cancels the old one.
 */
package alvifen

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import check_in_out.UserInterface
import custom.civic_no.CivicNoUtil
import enums.Territory
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.Relative
import model.UserRole
import repositories.UserRoleRepositoryKotlin
import user_role.RealmController
import util.ParseResponse

class ChildContactDetailsViewModel(application: Application) : AndroidViewModel(application) {

    val snackBar = SnackBarLiveData(application)

    private val userRoleRepo = UserRoleRepositoryKotlin(application.applicationContext)

    val isLoading = MutableStateFlow(false)

    /** Live flow of current user role */
    private val userRole =
        RealmController.currentUserRoleFlow.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /** Whether the school of the current user role is in Sweden */
    val showNin =
        userRole.map { it.schoolSubClass.territoryEnum == Territory.SWEDEN }
            .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /** The current user interface */
    val userInterface = MutableSharedFlow<UserInterface>(replay = 1)

    /** Formatted nin of the shown contact, or null */
    private val contactNin = MutableSharedFlow<String?>(replay = 1)

    /**
     * True for super users, for users viewing their own entry, and for any Relative. It is set
     * before any lookup starts.
     */
    private val hasNinAccess = MutableStateFlow(false)

    /** The running nin request, if any */
    private var ninJob: Job? = null

    // Pairs the contact nin with whether the current user may see it
    val ninState = combine(contactNin, hasNinAccess) { contactNin, showNin -> Pair(contactNin, showNin) }
        .onEach { isLoading.value = false }
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    fun updateWithArguments(ui: UserInterface) {
        viewModelScope.launch {
            ninJob?.cancel()
            // Reads the replay cache without suspending, so if no role has arrived yet the
            // super-user branch is skipped and userId is null.
            val userRole = userRole.replayCache.firstOrNull()
            hasNinAccess.value = if (userRole?.isSuperUser == true) true
            else {
                val userId = userRole?.user?.objectId
                ui.id == userId || ui is Relative
            }

            userInterface.emit(ui)
            if (ui is Relative) {
                // A Relative is expected to carry a urId. A null value throws here.
                val urId = ui.urId!!
                tryToGetAltContactNin(urId)
            } else if (ui.urId != null) {
                val urId = ui.urId!!
                tryToGetParentUserNin(urId)
            } else contactNin.emit(null)
        }
    }

    private fun tryToGetAltContactNin(contactId: String) {
        viewModelScope.launch {
            // Waits until the first user role has been cached.
            val schoolName = userRole.first().school
            getAltContactNin(schoolName, contactId)
        }
    }

    private fun getAltContactNin(schoolName: String, userRoleId: String) {
        ninJob?.cancel()
        // Replacing ninJob after cancelling it keeps a slow earlier response from overwriting the
        // nin of a newly shown contact.
        ninJob = viewModelScope.launch {
            isLoading.value = true
            when (val ur = userRoleRepo.loadUserRoleWithAltContact(userRoleId, schoolName)) {
                is ParseResponse.Failure -> snackBar.showDialogError(ur.exception)
                // Failure and NoData emit nothing, so ninState keeps its previous pair. The
                // completion handler below is then the only thing that clears isLoading.
                ParseResponse.NoData -> snackBar.showError()
                is ParseResponse.Success -> {
                    val altContactNin =
                        (ur.result as UserRole).alternativeContact?.nin?.let { CivicNoUtil.formatNinToShowNin(it) }
                    contactNin.emit(altContactNin)
                }
            }
        }.also { it.invokeOnCompletion { isLoading.value = false } }
    }

    private fun tryToGetParentUserNin(contactId: String) {
        viewModelScope.launch {
            // Asks the server only when access was granted. Otherwise it emits null so ninState
            // shows no number.
            if (hasNinAccess.value) {
                val schoolName = userRole.replayCache.firstOrNull()!!.school
                getParentUserNin(schoolName, contactId)
            } else contactNin.emit(null)
        }
    }

    private fun getParentUserNin(schoolName: String, userRoleId: String) {
        ninJob?.cancel()
        ninJob = viewModelScope.launch {
            isLoading.value = true
            when (val ur = userRoleRepo.loadUserRoleWithUserNin(userRoleId, schoolName)) {
                is ParseResponse.Failure -> snackBar.showDialogError(ur.exception)
                ParseResponse.NoData -> snackBar.showError()
                is ParseResponse.Success -> {
                    // The parent's nin is read from the loaded role's user, not from
                    // alternativeContact. A missing user, ninObject or nin ends as a null
                    // emission.
                    val parentUserNin = (ur.result as UserRole).user?.ninObject?.nin
                    val formatNinToShowNin = parentUserNin?.let { CivicNoUtil.formatNinToShowNin(it) }
                    contactNin.emit(formatNinToShowNin)
                }
            }
        }.also { it.invokeOnCompletion { isLoading.value = false } }
    }
}

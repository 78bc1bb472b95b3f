/*
 * Backs a contact-details dialog by deciding whether the viewer may see a contact's national
 * identity number and loading it formatted for display. The current user role is shared eagerly
 * with a replay of one, so permission checks can read its replay cache at once.
 * updateWithArguments sets the access flag, publishes the contact, then starts one of two
 * repository loads. Loaded values land in contactNin, which ninState pairs with the access flag;
 * errors go to snackBar instead.
 */
package check_in_out.checking_dialog

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import check_in_out.UserInterface
import custom.civic_no.CivicNoUtil
import enums.Territory
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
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

class ContactDetailsDialogViewModel(application: Application) : AndroidViewModel(application) {

    val snackBar = SnackBarLiveData(application)
    private val userRoleRepo = UserRoleRepositoryKotlin(application.applicationContext)

    val isLoading = MutableStateFlow(false)
    private val userRole: SharedFlow<UserRole> = RealmController.currentUserRoleFlow.shareIn(
        viewModelScope, SharingStarted.Eagerly, 1
    )
    /**
     * True only when the current role's school sub-class territory is Sweden.
     */
    val showNin = userRole
        .map { it.schoolSubClass.territoryEnum == Territory.SWEDEN }
        .shareIn(
            viewModelScope, SharingStarted.Eagerly, 1
        )
    val userInterface = MutableSharedFlow<UserInterface>(1)
    private val contactNin = MutableSharedFlow<String?>(1)
    private val hasNinAccess = MutableStateFlow(false)
    /**
     * Combine waits for a first contactNin emission, so ninState stays empty until a load succeeds
     * or null is emitted. Each emission also clears isLoading.
     */
    val ninState = contactNin.combine(hasNinAccess) { nin, access ->
        nin to access
    }.onEach { isLoading.value = false }
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    fun updateWithArguments(ui: UserInterface) {
        viewModelScope.launch {
            // If superuser then everything is fine, or if contact is current user or
            // if contact is Relative then we have permission to view nin.
            // Otherwise there is no permission to view nin.
            hasNinAccess.value = if (userRole.replayCache.firstOrNull()?.isSuperUser != true) {
                // An empty replay cache counts as not being a superuser.
                ui.id == userRole.replayCache.firstOrNull()?.user?.objectId || ui is Relative
            } else {
                true
            }

            // Emitted after hasNinAccess is set, so the access decision is in place before loads
            // start.
            userInterface.emit(ui)
            if (ui is Relative) {
                // Relatives get access in the check above, so this path skips the access test. The
                // !! throws if the Relative has no id.
                tryToGetAltContactNin(ui.getUrId()!!)
            } else {
                // A non-Relative with a null urId starts no load, so ninState keeps its last value
                // or stays empty.
                ui.urId?.let {
                    tryToGetParentUserNin(it)
                }
            }
        }
    }

    private fun tryToGetAltContactNin(contactId: String) {
        viewModelScope.launch {
            // Requires a cached role with a school; the !! throws otherwise.
            getAltContactNin(userRole.replayCache.firstOrNull()!!.school!!, contactId)
        }
    }

    private fun getAltContactNin(schoolName: String, userRoleId: String) {
        viewModelScope.launch {
            isLoading.value = true
            when (val result =
                userRoleRepo.loadUserRoleWithAltContact(userRoleId, schoolName)) {
                is ParseResponse.Success -> {
                    // A Success with no alternative contact or no nin emits null.
                    contactNin.emit(
                        result.result.getAlternativeContact()?.nin
                            ?.let { CivicNoUtil.formatNinToShowNin(it) })
                }
                ParseResponse.NoData -> snackBar.showError()
                is ParseResponse.Failure -> snackBar.showDialogError(result.exception)
            }
        }.apply {
            // Resets isLoading whether the load succeeded, failed or was cancelled.
            invokeOnCompletion { isLoading.value = false }
        }
    }

    private fun tryToGetParentUserNin(contactId: String) {
        viewModelScope.launch {
            // The access test lives here, so getParentUserNin itself never checks permission.
            if (hasNinAccess.value) {
                getParentUserNin(userRole.replayCache.firstOrNull()!!.school!!, contactId)
            } else {
                // Emitting null lets ninState emit even though nothing is loaded.
                contactNin.emit(null)
            }
        }
    }

    private fun getParentUserNin(schoolName: String, userRoleId: String) {
        viewModelScope.launch {
            isLoading.value = true
            when (val result =
                userRoleRepo.loadUserRoleWithUserNin(userRoleId, schoolName)) {
                is ParseResponse.Success -> {
                    // Any missing link in user, ninObject or nin emits null.
                    contactNin.emit(
                        result.result.getUser()?.ninObject?.nin?.let { CivicNoUtil.formatNinToShowNin(it) })
                }
                ParseResponse.NoData -> snackBar.showError()
                is ParseResponse.Failure -> snackBar.showDialogError(result.exception)
            }
        }.apply {
            invokeOnCompletion { isLoading.value = false }
        }
    }
}

/*
 * Decides whether a contact's NIN may be shown, then loads and publishes it. updateWithArguments
 * publishes the contact and sets the access flag. For a Relative it loads the alternative
 * contact's NIN; otherwise it loads the user's NIN only when access was granted, and emits null
 * when it was not. Formatted results go into contactNin, which ninState pairs with the access
 * flag, while isLoading is raised around each request.
 */
package contact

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

class ContactDetailsViewModel(application: Application) : AndroidViewModel(application) {

    val snackBar = SnackBarLiveData(application)
    private val userRoleRepo = UserRoleRepositoryKotlin(application.applicationContext)
    val isLoading = MutableStateFlow(false)

    /**
     * Sharing eagerly with a replay of one lets the methods below read replayCache synchronously;
     * until the first role arrives the cache is empty and firstOrNull yields null.
     */
    private val userRole: SharedFlow<UserRole> = RealmController.currentUserRoleFlow
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * True only when the role's school subclass is in Territory.SWEDEN.
     */
    val showNin = userRole
        .map { it.schoolSubClass.territoryEnum == Territory.SWEDEN }
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    val userInterface = MutableSharedFlow<UserInterface>(replay = 1)

    private val contactNin = MutableSharedFlow<String?>(replay = 1)
    private val hasNinAccess = MutableStateFlow(false)

    /**
     * combine emits only after both sources have a value, so nothing appears until contactNin
     * first emits; each emission also clears isLoading.
     */
    val ninState = combine(contactNin, hasNinAccess) { nin, access -> Pair(nin, access)}
        .onEach { isLoading.value = false }
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    fun updateWithArguments(ui: UserInterface) {
        viewModelScope.launch {
            // Super users, the user themself and relatives may see the NIN
            val parentHasAccess = userRole.replayCache.firstOrNull()?.isSuperUser == true ||
                (ui.id == userRole.replayCache.firstOrNull()?.user?.objectId) ||
                ui is Relative

            hasNinAccess.value = parentHasAccess

            userInterface.emit(ui)

            when (ui) {
                is Relative -> tryToGetAltContactNin(ui.urId)
                else -> {
                    ui.urId?.let {
                        tryToGetParentUserNin(it)
                    }
                }
            }
        }
    }

    private fun tryToGetAltContactNin(contactId: String) {
        viewModelScope.launch {
            // The !! throws if no role has been cached yet.
            val schoolName = userRole.replayCache.firstOrNull()!!.school
            getAltContactNin(schoolName, contactId)
        }
    }

    private fun getAltContactNin(schoolName: String, userRoleId: String) {
        viewModelScope.launch {
            isLoading.value = true
            val response = userRoleRepo.loadUserRoleWithAltContact(userRoleId, schoolName)
            // Failure and NoData only show a snackbar and emit nothing, so ninState keeps its
            // previous pair.
            when(response) {
                is ParseResponse.Failure -> {
                    snackBar.showDialogError(response.exception)
                }
                ParseResponse.NoData -> {
                    snackBar.showError()
                }
                is ParseResponse.Success -> {
                    contactNin.emit(response.result.alternativeContact?.nin?.let { CivicNoUtil.formatNinToShowNin(it) })
                }
            }
        }.invokeOnCompletion {
            // invokeOnCompletion runs after success, failure or cancellation alike, so the loading
            // flag is always reset.
            isLoading.value = false
        }
    }

    private fun tryToGetParentUserNin(contactId: String) {
        viewModelScope.launch {
            // hasNinAccess was set before this call in updateWithArguments, so it reflects the
            // current contact.
            if(hasNinAccess.value) {
                val schoolName = userRole.replayCache.firstOrNull()!!.school
                getParentUserNin(schoolName, contactId)
            } else {
                // Emitting null lets ninState produce a (null, false) pair and clear the loading
                // flag.
                contactNin.emit(null)
            }
        }
    }

    private fun getParentUserNin(schoolName: String, userRoleId: String){
        viewModelScope.launch {
            isLoading.value = true
            val response = userRoleRepo.loadUserRoleWithUserNin(userRoleId, schoolName)
            when(response) {
                is ParseResponse.Failure -> {
                    snackBar.showDialogError(response.exception)
                }
                ParseResponse.NoData -> {
                    snackBar.showError()
                }
                is ParseResponse.Success -> {
                    // A missing user, ninObject or nin yields null instead of a formatted number.
                    contactNin.emit(response.result.user?.ninObject?.nin?.let { CivicNoUtil.formatNinToShowNin(it) })
                }
            }
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }
}

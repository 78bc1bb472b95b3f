/*
 * Loads a contact for a contact-details dialog and, depending on the viewer's role, fetches and
 * formats that contact's national identity number (Nin). The current user role is shared eagerly
 * and methods read it from its replay cache rather than collecting it. getThisUserInterface loads
 * the contact, and updateWithArguments decides Nin access, emits the contact, then picks the
 * relative or parent-user lookup. Both lookups feed contactNin, which ninState pairs with the
 * access flag while clearing isLoading.
 */
package events.shared

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import check_in_out.UserInterface
import com.hbb20.R
import custom.civic_no.CivicNoUtil
import enums.Territory
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import live_data.SnackBarLiveData
import model.Relative
import model.UserRole
import repositories.UserRoleRepositoryKotlin
import user_role.RealmController
import util.ParseResponse
import util.SnackColor
import util.convertToUserInterface

class ContactDetailsDialogViewModel(context: Context) : ViewModel(){

    val snackBar = SnackBarLiveData(context)
    private val userRoleRepo = UserRoleRepositoryKotlin(context)

    val isLoading = MutableStateFlow(false)

    /**
     * Replay of one with Eager start keeps the latest role in replayCache, which is what every
     * method below reads.
     */
    private val userRole: SharedFlow<UserRole> = RealmController.currentUserRoleFlow
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * For example, a role whose school territory is SWEDEN gives true and any other territory
     * gives false.
     */
    val showNin: SharedFlow<Boolean> = userRole.map { it.schoolSubClass.territoryEnum == Territory.SWEDEN}
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    val userInterface = MutableSharedFlow<UserInterface>(replay = 1)

    /**
     * A null value means there is no Nin to show. The replay of one lets late collectors of
     * ninState still see the last value.
     */
    private val contactNin = MutableSharedFlow<String?>(replay = 1)
    private val hasNinAccess = MutableStateFlow(false)

    /**
     * combine emits only after contactNin has emitted once, because hasNinAccess already starts
     * with false.
     */
    val ninState: SharedFlow<Pair<String?, Boolean>> = combine(contactNin, hasNinAccess){ nin, access ->
        nin to access
    }.onEach { isLoading.value = false }.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    fun getThisUserInterface(context: Context, userRoleId: String){
        viewModelScope.launch {
            // When no role is cached yet, response stays null and the last branch shows the
            // no-result snack.
            val response = userRole.replayCache.firstOrNull()?.let {
                userRoleRepo.loadRoleFromRoleId(it.schoolSubClass, userRoleId)
            }
            when (response){
                is ParseResponse.Failure -> snackBar.showError(response.exception)
                ParseResponse.NoData -> snackBar.showError()
                is ParseResponse.Success -> {
                    response.result.convertToUserInterface(context, false)?.let{
                        updateWithArguments(it)
                    }
                }
                null -> snackBar.showDialogSnack(SnackColor.Red, context.getString(R.string.no_result_found) )
            }
        }.invokeOnCompletion {
            // Runs on normal finish, exception or cancellation alike, so the loading flag is
            // always reset.
            isLoading.value = false
        }
    }

    private fun updateWithArguments(it: UserInterface){
        viewModelScope.launch {
            // Super users, the current user's own contact and relatives get Nin access
            hasNinAccess.value = if (userRole.replayCache.firstOrNull()?.isSuperUser == true){
                true
            } else{
                // Compares the contact's id with the current user's objectId. For example, a
                // contact with id "a" and a user objectId of "a" gives access.
                it.id == userRole.replayCache.firstOrNull()?.user?.objectId || it is Relative
            }
            // Emitted before any Nin lookup, so the contact can be shown without waiting for the
            // number.
            userInterface.emit(it)
            if (it is Relative){
                tryToGetAltContactNin(it.urId)
            }else {
                // A non-relative with a null urId starts no lookup, so contactNin never emits and
                // ninState stays silent.
                it.urId?.let { urId -> tryToGetParentUserNin(urId) }
            }
        }

    }

    private fun tryToGetAltContactNin(contactId: String) {
        viewModelScope.launch {
            val school = userRole.replayCache.firstOrNull()!!.school
            getAltContactNin(school, contactId)
        }
    }

    // Get alternative contact Nin
    private fun getAltContactNin(schoolName : String, userRoleId : String){
        viewModelScope.launch {
            // Cleared again at completion, or earlier when ninState emits.
            isLoading.value = true
            val response = userRoleRepo.loadUserRoleWithAltContact(userRoleId, schoolName)
            when (response){
                is ParseResponse.Failure -> snackBar.showDialogError(response.exception)
                ParseResponse.NoData -> snackBar.showError()
                is ParseResponse.Success -> contactNin.emit(response.result.alternativeContact?.nin?.let { CivicNoUtil.formatNinToShowNin(it) })
            }

        }.invokeOnCompletion {
            isLoading.value =false
        }
    }

    private fun tryToGetParentUserNin(contactId: String){
        viewModelScope.launch {
            // Without access, null is emitted so that ninState still emits a pair with access
            // false.
            if (hasNinAccess.value) {
                val school = userRole.replayCache.firstOrNull()!!.school
                getParentUserNin(school, contactId)
            }else{
                contactNin.emit(null)
            }
        }
    }
    // Gets the parent user's Nin
    private fun getParentUserNin(schoolName : String, userRoleId : String){
        viewModelScope.launch {
            isLoading.value = true
            val response = userRoleRepo.loadUserRoleWithUserNin(userRoleId, schoolName)
            when (response){
                is ParseResponse.Failure -> snackBar.showDialogError(response.exception)
                ParseResponse.NoData -> snackBar.showError()
                is ParseResponse.Success -> contactNin.emit(response.result.user?.ninObject?.nin?.let { CivicNoUtil.formatNinToShowNin(it) })
            }
        }.invokeOnCompletion {
            isLoading.value =false
        }
    }

}

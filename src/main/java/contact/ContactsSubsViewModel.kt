/*
 * Looks up national identity numbers for a contact's alternative contact or parent user and passes
 * them to the UI. Each public tryTo method takes the school from the cached current user role and
 * starts a repository load in viewModelScope. A Success result is emitted into a replay-1 flow,
 * and NoData or Failure is reported through the snack bar. isLoading turns true when a load starts
 * and false when its job completes.
 */
package contact

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

import live_data.SnackBarLiveData

import model.AlternativeContact

import repositories.UserRoleRepositoryKotlin

import user_role.RealmController

import util.ParseResponse

class ContactsSubsViewModel(application: Application) : AndroidViewModel(application) {

    val snackBar = SnackBarLiveData(application)

    val isLoading = MutableStateFlow(false)

    /**
     * Shared eagerly with replay 1, so the latest role sits in replayCache for the synchronous
     * reads below even when nothing collects it.
     */
    private val userRole = RealmController.currentUserRoleFlow
        .shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)

    private val userRoleRepo: UserRoleRepositoryKotlin =
        UserRoleRepositoryKotlin(application)

    val alternativeContact = MutableSharedFlow<AlternativeContact>(replay = 1)
    val alternativeContactNin = MutableSharedFlow<String?>(replay = 1)
    val parentUserNin = MutableSharedFlow<String?>(replay = 1)

    /**
     * If no role has been emitted yet, replayCache is empty and this call does nothing, with no
     * error shown.
     */
    fun tryToGetAltNin(contactId: String) {
        userRole.replayCache.firstOrNull()?.let { userRole ->
            val school = userRole.school
            getAltContactNin(school, contactId)
        }
    }

    /**
     * userRoleId receives the contactId that the public method was given.
     */
    private fun getAltContactNin(schoolName: String, userRoleId: String) {
        viewModelScope.launch {
            isLoading.value = true
            when (val response = userRoleRepo.loadUserRoleWithAltContact(userRoleId, schoolName)) {
                ParseResponse.NoData -> {
                    snackBar.showError()
                }
                is ParseResponse.Failure -> {
                    snackBar.showDialogError(response.exception)
                }
                is ParseResponse.Success -> {
                    // Emits null when the loaded role has no alternative contact; replay 1 lets a
                    // collector that subscribes later still get the value.
                    alternativeContactNin.emit(response.result.alternativeContact?.nin)
                }
                else -> Unit
            }
        }.invokeOnCompletion {
            // Runs whether the job completes normally, throws or is cancelled, so the flag is
            // cleared in every case.
            isLoading.value = false
        }
    }

    fun tryToGetParentUserNin(contactId: String) {
        userRole.replayCache.firstOrNull()?.let { userRole ->
            val school = userRole.school
            getParentUserNin(school, contactId)
        }
    }

    private fun getParentUserNin(schoolName: String, userRoleId: String) {
        viewModelScope.launch {
            isLoading.value = true
            when (val response = userRoleRepo.loadUserRoleWithUserNin(userRoleId, schoolName)) {
                ParseResponse.NoData -> {
                    snackBar.showError()
                }
                is ParseResponse.Failure -> {
                    snackBar.showDialogError(response.exception)
                }
                is ParseResponse.Success -> {
                    // The emitted value is null when the user or its ninObject is missing.
                    parentUserNin.emit(response.result.user?.ninObject?.nin)
                }
                else -> Unit
            }
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }
}

/*
 * Fetches identity numbers for a contact's alternative contact or parent user and publishes them
 * as flows. A public call reads the school from the last user role held by the shared role flow,
 * then loads the role through the repository in a viewModelScope coroutine. Successful values go
 * to alternativeContactNin or parentUserNin, and missing data or failures are reported through the
 * snack bar. isLoading is raised while a load runs and lowered when its job ends.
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

class ContactsViewModel(application: Application) : AndroidViewModel(application) {

    val snackBar = SnackBarLiveData(application)

    val isLoading = MutableStateFlow(false)

    /**
     * Eager sharing starts collection at construction, so replayCache can hold a role before any
     * screen subscribes.
     */
    private val userRole = RealmController.currentUserRoleFlow
        .shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)

    private val userRoleRepo: UserRoleRepositoryKotlin =
        UserRoleRepositoryKotlin(application)

    val alternativeContact = MutableSharedFlow<AlternativeContact>(replay = 1)
    val alternativeContactNin = MutableSharedFlow<String?>(replay = 1)
    val parentUserNin = MutableSharedFlow<String?>(replay = 1)

    /**
     * The call is silently skipped when no user role has been cached yet.
     */
    fun tryToGetAltNin(contactId: String) {
        userRole.replayCache.firstOrNull()?.let { userRole ->
            val school = userRole.school
            getAltContactNin(school, contactId)
        }
    }

    private fun getAltContactNin(schoolName: String, userRoleId: String) {
        viewModelScope.launch {
            isLoading.value = true
            // The school name comes from the current user role and the id comes from the caller's
            // contactId.
            when (val response = userRoleRepo.loadUserRoleWithAltContact(userRoleId, schoolName)) {
                ParseResponse.NoData -> {
                    snackBar.showError()
                }
                is ParseResponse.Failure -> {
                    snackBar.showDialogError(response.exception)
                }
                is ParseResponse.Success -> {
                    // A null alternative contact yields a null emission rather than an error.
                    alternativeContactNin.emit(response.result.alternativeContact?.nin)
                }
                else -> Unit
            }
        }.invokeOnCompletion {
            // invokeOnCompletion also fires on cancellation or an exception, so the loading flag
            // never stays true after the job ends.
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
                    // Emits null when the loaded role has no user or that user has no ninObject.
                    parentUserNin.emit(response.result.user?.ninObject?.nin)
                }
                else -> Unit
            }
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }
}

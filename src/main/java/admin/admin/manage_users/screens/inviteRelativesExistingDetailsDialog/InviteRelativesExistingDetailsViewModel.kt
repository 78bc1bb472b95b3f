/*
 * Gathers the inputs for inviting an existing guardian to a kid: the screen pushes in the selected
 * user model, the upload-document flag and an optional note, then calls inviteUser. inviteUser
 * reads the latest value of each input, adds the school of the current user's role and sends them
 * to the inviteExistingGuardian cloud function. isLoading is true while the call runs, errors go
 * to snackBar, and a successful UserRole is emitted on invitedUserRole.
 */
package admin.admin.manage_users.screens.inviteRelativesExistingDetailsDialog

import admin.admin.manage_users.model.ManageUsersModelLight
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.UserRole
import user_role.RealmController
import util.callCloudFunction

class InviteRelativesExistingDetailsViewModel(application: Application) : AndroidViewModel(application) {
	val snackBar = SnackBarLiveData(application.applicationContext)
	val isLoading = MutableStateFlow(false)

	/**
	 * Shared eagerly with a replay of one so that replayCache already holds the latest role by the
	 * time inviteUser reads it.
	 */
	private val currentUserRole =
			RealmController.currentUserRoleFlow.shareIn(
					scope = viewModelScope,
					started = SharingStarted.Eagerly,
					replay = 1
			)

	val userModel = MutableSharedFlow<ManageUsersModelLight>(1)
	private val isUploadDocParent = MutableStateFlow(false)
	private val inviteNote = MutableSharedFlow<String>(1)
	val invitedUserRole = MutableSharedFlow<UserRole>(1)

	fun updateUserModel(manageUsersModelLight: ManageUsersModelLight) {
		viewModelScope.launch {
			userModel.emit(manageUsersModelLight)
		}
	}

	fun updateIsUploadDocParent(isUpload: Boolean) {
		isUploadDocParent.value = isUpload
	}

	fun updateInviteNote(note: String) {
		viewModelScope.launch {
			inviteNote.emit(note)
		}
	}

	fun inviteUser() {
		viewModelScope.launch {
			isLoading.emit(true)
			// Values come from replay caches, so any input not yet emitted is sent as null rather
			// than awaited.
			val kidObjectId = userModel.replayCache.firstOrNull()?.potentialKidToConnect?.objectId
			val userObjectId = userModel.replayCache.firstOrNull()?.user?.objectId
			val userRole = currentUserRole.replayCache.firstOrNull()
			val schoolId = userRole?.schoolSubClass?.objectId
			val hashMap = hashMapOf<String, Any?>(
					"kidId" to kidObjectId,
					"userId" to userObjectId,
					"schoolId" to schoolId,
					"isUploadDocumentParent" to isUploadDocParent.value,
					"inviteNote" to inviteNote.replayCache.firstOrNull()
			)
			val result = callCloudFunction<UserRole>(
					"inviteExistingGuardian",
					hashMap
			)
			if (result.second != null || result.first == null) {
				snackBar.showError(result.second)
				return@launch
			}
			invitedUserRole.emit(result.first!!)
		}.invokeOnCompletion {
			isLoading.value = false
		}
	}

}

/*
 * Holds the state for the invited-users screen. On creation it loads the roles with INVITED status
 * and either fills `mInvited` or posts a snack message, and `mFilter` follows `mInvited` so the
 * view can observe the filtered list. `delete` removes a role on the server, then updates the
 * list, records a notification, sends a push to the removed user's devices and may signal
 * `mRunAppController`.
 */
package admin.admin.manage_users.screens.invited

import admin.admin.manage_users.model.InvitedFilterListLiveData
import admin.admin.manage_users.model.InvitedListLiveData
import admin.admin.manage_users.model.RoleStatus

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.parse.ParseUser

import java.util.ArrayList
import java.util.HashMap

import live_data.LoadingItem
import live_data.LoadingLiveData

import model.User
import model.UserRole

import push.PDestType
import push.PQKey
import push.PQTable
import push.PushHelper

import repositories.NotificationRepository
import repositories.UserRoleRepositoryKotlin

import se.weltalor.android.tyra.R

import galrotro.SingleLiveEventKotlin
import galrotro.SnackBarMessage

import timber.log.Timber

import util.ErrorUtils
import util.getSchoolName

class InvitedViewModel(application: Application) : AndroidViewModel(application) {

    private val mUserRoleRepository = UserRoleRepositoryKotlin(getApplication())
    private val mNotificationRepository = NotificationRepository(getApplication())

    private val mInvited = InvitedListLiveData()
    var mFilter = InvitedFilterListLiveData(getApplication())
    val mLoading = LoadingLiveData(LoadingItem(true))
    val mSnackBar: SnackBarMessage = SnackBarMessage(getApplication())
    val mRunAppController = SingleLiveEventKotlin<Boolean>()

    init {
        // Each new list in `mInvited` is passed to `setFilter`, so the filtered list is rebuilt
        // whenever an invite is loaded or removed.
        mFilter.addSource(mInvited) { invitedList -> mFilter.setFilter(invitedList) }

        // Loading is switched off in every case. A list with no error fills `mInvited`, an error
        // shows its message, and a null list with no error shows the generic error text.
        mUserRoleRepository.manageLoadUserRoles(RoleStatus.INVITED.value) { list, e ->
            mLoading.loading(false)
            when {
                e == null && list != null -> mInvited.setInvited(list)
                e != null -> mSnackBar.sendSnack(false, ErrorUtils.getErrorMsg(getApplication(), e))
                else -> mSnackBar.sendSnack(false, getApplication<Application>().getString(R.string.error_main_error_str))
            }
        }
    }

    fun delete(userRole: UserRole) {
        // Uses the separate deleting flag, so the view can tell a delete in progress apart from
        // the first load.
        mLoading.deleting(true)
        mUserRoleRepository.deleteUserRole(getApplication(), false, userRole) { _, _, _, e ->
            mLoading.deleting(false)
            // The list change, the notification and the push happen only after the server confirms
            // the delete. Staff roles use the TEACHER destination and all other roles use PARENT.
            if (e == null) {
                mInvited.removeInvited(userRole)
                mNotificationRepository.createNotification(userRole, if (userRole.isStaff) PDestType.TEACHER.value else PDestType.PARENT.value, true, false)
                sendPushFor(userRole)

                // `SingleLiveEventKotlin` delivers `true` once, and only when a multi-user account
                // removes a staff invite.
                if ((ParseUser.getCurrentUser() as User).isMultiUser && userRole.isStaff) {
                    mRunAppController.value = true
                }
            } else {
                mSnackBar.sendSnack(false, ErrorUtils.getErrorMsg(getApplication(), e))
            }
        }
    }

    private fun sendPushFor(userRole: UserRole) {
        // `user!!` throws when the role has no user, so `delete` only reaches this call for roles
        // that carry one.
        with(userRole.user!!) {
            val data = hashMapOf<String, Any>(
                    "array" to setInstallationsParams(this),
                    "pushData" to getPushQuery(userRole)
            )

            // The push result is only logged, so a failed push never shows a snack message.
            PushHelper.sendPushInBackground(data) { error, _ ->
                if (error == null) {
                    Timber.v("WENT WELL")
                } else {
                    Timber.v("ERROR: %s %s", error.code, error.message)
                }
            }
        }
    }

    private fun setInstallationsParams(user: User): ArrayList<List<Any>> {
        // Builds one query clause: installations whose `currentUser` equals the user's objectId,
        // with a fixed fallback id when that is null.
        return arrayListOf(arrayListOf(PQKey.EQUALTO.value, "currentUser", user.objectId ?: "1337", PQTable.INSTALLATION.value))
    }

    private fun getPushQuery(userRole: UserRole): HashMap<String, Any> {
        // `schoolPointer` must be non-null for the extra data; a missing `school` falls back to a
        // default. `dest_type` matches the notification sent in `delete`.
        return PushHelper.getPushQuery(
                null,
                "invite",
                "PUSH_INVITE_DELETED_TITLE",
                null,
                "PUSH_INVITE_MOREINFO_BODY",
                arrayListOf(userRole.school ?: getApplication<Application>().getString(R.string.firstpage_school)),
                null,
                null,
                hashMapOf(
                        "school_id" to userRole.schoolPointer!!.objectId,
                        "school_name" to (userRole.school ?: getApplication<Application>().getString(R.string.firstpage_school)),
                        "school_display_name" to getSchoolName(getApplication<Application>(), userRole.school),
                        "dest_type" to if (userRole.isStaff) PDestType.TEACHER.value else PDestType.PARENT.value
                )
        )
    }

}

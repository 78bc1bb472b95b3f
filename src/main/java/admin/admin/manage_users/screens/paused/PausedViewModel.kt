/*
 * ViewModel for a screen of paused user roles. On creation it queries roles with the paused status
 * into mInvited, and mFilter recomputes its filtered list from every change to mInvited.
 * Activating or deleting a role calls the repository, then on success removes the role from
 * mInvited, creates a notification and sends a push to the role's user. mLoading and mSnackBar
 * report progress and errors to the screen, and mRunAppController can fire once after either
 * action.
 */
package admin.admin.manage_users.screens.paused

import admin.admin.manage_users.model.InvitedFilterListLiveData
import admin.admin.manage_users.model.InvitedListLiveData
import admin.admin.manage_users.model.RoleStatus

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.parse.FindCallback
import com.parse.ParseUser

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

class PausedViewModel(application: Application) : AndroidViewModel(application) {
    private val mUserRolesRepository = UserRoleRepositoryKotlin(getApplication())
    private val mNotificationRepository = NotificationRepository(getApplication())
    private val mInvited = InvitedListLiveData()
    /**
     * The screen observes this list; it is only changed through setFilter when mInvited emits, so
     * code that changes roles should write to mInvited, not here.
     */
    var mFilter = InvitedFilterListLiveData(getApplication())
    /**
     * Starts in the loading state and stays there until the first query callback clears it.
     */
    val mLoading = LoadingLiveData(LoadingItem(true))
    val mSnackBar = SnackBarMessage(getApplication())
    val mRunAppController = SingleLiveEventKotlin<Boolean>()

    /**
     * The source is registered before the query starts, so the first result already reaches
     * mFilter.
     */
    init {
        mFilter.addSource(mInvited) { invitedList ->
            mFilter.setFilter(invitedList)
        }
        // The callback clears loading before branching. A null list with no exception falls
        // through to a generic error message.
        mUserRolesRepository.manageLoadUserRoles(RoleStatus.PAUSED.value, FindCallback { userRoles, e ->
            mLoading.loading(false)
            if (e == null && userRoles != null) {
                mInvited.setInvited(userRoles)
            } else if (e != null) {
                mSnackBar.sendSnack(false, ErrorUtils.getErrorMsg(getApplication(), e))
            } else {
                val errorMsg = getApplication<Application>().getString(R.string.error_main_error_str)
                mSnackBar.sendSnack(false, errorMsg)
            }
        })
    }

    fun activateUserRole(userRole: UserRole) {
        // The updating flag is cleared at the start of the callback, so it is reset on both
        // success and failure.
        mLoading.updating(true)
        mUserRolesRepository.acceptUserRoleInvite(getApplication(), false, userRole) { _, _, _, e ->
            mLoading.updating(false)
            if (e == null) {
                // Removing the role here also updates mFilter through the registered source.
                mInvited.removeInvited(userRole)

                val msg = getApplication<Application>().getString(R.string.user_activated, " \uD83D\uDC4D")
                mSnackBar.sendSnack(true, msg) // show confirmation message
                // Staff roles get the TEACHER destination and all others PARENT. The last argument
                // is true here and false in delete, which separates activation from deletion.
                mNotificationRepository.createNotification(userRole, if (userRole.isStaff) PDestType.TEACHER.value else PDestType.PARENT.value, true, true)
                sendPushFor(userRole, true)
                val u = ParseUser.getCurrentUser() as User
                // Fires only when the signed-in user is multi-user and the role is staff. In every
                // other case the event is never set.
                if (u.isMultiUser && userRole.isStaff) {
                    mRunAppController.setValue(true)
                }
            } else {
                mSnackBar.sendSnack(false, ErrorUtils.getErrorMsg(getApplication(), e))
            }
        }
    }

    /**
     * Follows the same steps as activateUserRole but uses the deleting flag, shows no success
     * message and passes false for notifications and push.
     */
    fun delete(userRole: UserRole) {
        mLoading.deleting(true)
        mUserRolesRepository.deleteUserRole(getApplication(), false, userRole) { _, _, _, e ->
            mLoading.deleting(false)
            if (e == null) {
                mInvited.removeInvited(userRole)
                mNotificationRepository.createNotification(userRole, if (userRole.isStaff) PDestType.TEACHER.value else PDestType.PARENT.value, true, false)
                sendPushFor(userRole, false)
                val u = ParseUser.getCurrentUser() as User
                if (u.isMultiUser && userRole.isStaff) {
                    mRunAppController.setValue(true)
                }

            } else {
                mSnackBar.sendSnack(false, ErrorUtils.getErrorMsg(getApplication(), e))
            }
        }
    }

    /**
     * Combines the target array and payload into one map. The result is only logged, so a failed
     * push never reaches the screen.
     */
    private fun sendPushFor(ur: UserRole, isActivate: Boolean) {
        val guardian = ur.user
        val array = setInstallationsParams(guardian, isActivate)
        val pushData = getPushQuery(ur, isActivate)
        val data = hashMapOf<String, Any>("array" to array, "pushData" to pushData)
        PushHelper.sendPushInBackground(data) { e, s ->
            if (e == null) {
                Timber.v("WENT WELL")
            } else {
                Timber.v("ERROR: %s %s", e.code, e.message)
            }
        }
    }

    private fun setInstallationsParams(guardian: User, isActivate: Boolean): ArrayList<List<Any>> {
        // Builds a single condition that targets installations whose currentUser equals the role
        // user's objectId.
        return arrayListOf(arrayListOf(PQKey.EQUALTO.value, "currentUser", guardian.objectId ?: "1337", PQTable.INSTALLATION.value))
    }

    private fun getPushQuery(ur: UserRole, isActivate: Boolean): HashMap<String, Any> {
        // Only the locale arguments use this fallback. The school_name entry below still takes
        // ur.school as it is.
        val schoolName = ur.school ?: getApplication<Application>().getString(R.string.firstpage_school)
        val localeParams: ArrayList<Any> = arrayListOf(schoolName)

        val data = HashMap<String, Any>()
        data["school_id"] = ur.schoolPointer!!.objectId
        data["school_name"] = ur.school
        data["school_display_name"] = getSchoolName(getApplication(), ur.school)
        data["dest_type"] = if (ur.isStaff) PDestType.TEACHER.value else PDestType.PARENT.value

        // Activation pairs the reactivated title with the regards body, and deletion pairs the
        // deleted title with the more-info body.
        val title_loc_key = if (isActivate) "PUSH_INVITE_REACTIVATED_TITLE" else "PUSH_INVITE_DELETED_TITLE"
        val alert_loc_key = if (isActivate) "PUSH_INVITE_REGARDS_BODY" else "PUSH_INVITE_MOREINFO_BODY"
        return PushHelper.getPushQuery(null, "invite", title_loc_key, null,
                alert_loc_key, localeParams, null, null, data)
    }

}

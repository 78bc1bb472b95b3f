/*
 * Loads active user roles when created and exposes them as a filtered list, with loading flags and
 * snackbar messages for the screen. Pausing or deleting a role calls the repository and, on
 * success, records a notification, drops the role from the list and sends a push to that user's
 * installations. `mInvited` holds the unfiltered roles and feeds `mFilter` through `addSource`, so
 * every list change reaches observers already filtered.
 */
package admin.admin.manage_users.screens.active

import admin.admin.manage_users.model.InvitedFilterListLiveData
import admin.admin.manage_users.model.InvitedListLiveData
import admin.admin.manage_users.model.RoleStatus
import android.app.Application
import androidx.lifecycle.AndroidViewModel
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
import galrotro.SnackBarMessage
import timber.log.Timber
import util.ErrorUtils
import util.getSchoolName
import se.weltalor.android.tyra.R

class ActiveViewModel(application: Application) : AndroidViewModel(application) {
    private val mUserRoleRepository = UserRoleRepositoryKotlin(application)
    private val mNotificationRepository = NotificationRepository(application)

    private val mInvited = InvitedListLiveData()
    var mFilter = InvitedFilterListLiveData(application)
    val mLoading = LoadingLiveData(LoadingItem(true))

    val mSnackBar = SnackBarMessage(application)

    init {
        // Each new value of the raw list reapplies the filter, keeping `mFilter` in step with
        // removals and refreshes.
        mFilter.addSource(mInvited) {
            mFilter.setFilter(it)
        }

        // The loading flag is cleared before branching, so the spinner stops on every outcome.
        // Items with no error fill the list, an error shows its message, and the case where both
        // are null falls back to a generic error string.
        mUserRoleRepository.manageLoadUserRoles(RoleStatus.ACTIVE.value) { items, e ->
            mLoading.loading(false)

            if (e == null && items != null) {
                mInvited.setInvited(items)
            } else if (e != null) {
                mSnackBar.sendSnack(false, ErrorUtils.getErrorMsg(getApplication(), e))
            } else {
                mSnackBar.sendSnack(false, getApplication<Application>().getString(R.string.error_main_error_str))
            }
        }
    }

    /**
     * Uses the updating flag rather than the loading flag, so the screen can show a separate busy
     * state. A null callback value means success.
     */
    fun pauseUserRole(userRole : UserRole) {
        mLoading.updating(true)

        mUserRoleRepository.pauseUserRole(userRole) {
            mLoading.updating(false)
            if (it == null) {
                // The notification target is the teacher destination for staff roles and the
                // parent destination otherwise. The same rule sets `dest_type` in the push data.
                mNotificationRepository.createNotification(userRole, if (userRole.isStaff) PDestType.TEACHER.value else PDestType.PARENT.value, true, false)
                mInvited.removeInvited(userRole)

                sendPushFor(userRole, true)
            } else {
                mSnackBar.sendSnack(false, ErrorUtils.getErrorMsg(getApplication(), it))
            }
        }
    }

    fun delete(userRole : UserRole) {
        mLoading.deleting(true)
        // Only the error argument of the callback is read; the other three are ignored.
        mUserRoleRepository.deleteUserRole(getApplication(), false, userRole) { _, _, _, e ->
            mLoading.deleting(false)

            if (e == null) {
                mInvited.removeInvited(userRole)
                mNotificationRepository.createNotification(userRole, if (userRole.isStaff) PDestType.TEACHER.value else PDestType.PARENT.value, true, false)

                sendPushFor(userRole, false)
            } else {
                mSnackBar.sendSnack(false, ErrorUtils.getErrorMsg(getApplication(), e))
            }
        }
    }

    fun removeInvited(userRole: UserRole) {
        mInvited.removeInvited(userRole)
    }

    /**
     * The single role is dropped only when it was deleted or paused. Any non-empty list of updated
     * roles triggers a refresh of the whole list.
     */
    fun updateUserRoles(userRole: UserRole?, deleted : Boolean, paused : Boolean, updatedUserRoles : List<UserRole>) {
        if (userRole != null) {
            if (deleted || paused) {
                removeInvited(userRole)
            }
        }

        if (updatedUserRoles.isNotEmpty()) {
            mInvited.refresh()
        }
    }

    private fun sendPushFor(userRole: UserRole, isPaused: Boolean) {
        val pairs = hashMapOf<String , Any?>(
            "array" to setInstallationsParams(userRole.user, isPaused),
            "pushData" to getPushQuery(userRole, isPaused)
        )

        // The push result is only logged. A failure here shows no snackbar, because the pause or
        // delete has already succeeded.
        PushHelper.sendPushInBackground(pairs) { e, _ ->
            if (e == null) {
                Timber.v("WENT WELL")
            } else {
                Timber.v("ERROR: %s %s", e.code, e.message)
            }
        }
    }

    /**
     * Builds one equal-to constraint of the form [key, "currentUser", user id, installation
     * table], so the push reaches only that user's installations.
     */
    private fun setInstallationsParams(user: User, isPaused: Boolean): java.util.ArrayList<List<Any>> {
        val array: java.util.ArrayList<List<Any>> = arrayListOf()
        val equalsTo = arrayListOf<Any>()

        equalsTo.add(PQKey.EQUALTO.value)
        equalsTo.add("currentUser")
        equalsTo.add(user.objectId ?: "1337")
        equalsTo.add(PQTable.INSTALLATION.value)

        array.add(equalsTo)

        return array
    }

    /**
     * `schoolPointer` must be non-null, or `!!` throws. The title key is chosen from `isPaused`
     * and the body key is fixed. The school list falls back to a default string when `school` is
     * null.
     */
    private fun getPushQuery(userRole: UserRole, isPaused: Boolean): HashMap<String, Any> {
        val schools = arrayListOf<Any>( userRole.school ?: getApplication<Application>().getString(R.string.firstpage_school) )

        val json = HashMap<String,Any>()
        json["school_id"] = userRole.schoolPointer!!.objectId
        json["school_name"] = userRole.school
        json["school_display_name"] = getSchoolName(getApplication(), userRole.school)
        json["dest_type"] = if (userRole.isStaff) PDestType.TEACHER.value else PDestType.PARENT.value

        return PushHelper.getPushQuery(
            null,
            "invite",
            if (isPaused) { "PUSH_INVITE_PAUSED_TITLE" } else { "PUSH_INVITE_DELETED_TITLE" },
            null,
            "PUSH_INVITE_MOREINFO_BODY",
            schools,
            null,
            null,
            json)
    }
}

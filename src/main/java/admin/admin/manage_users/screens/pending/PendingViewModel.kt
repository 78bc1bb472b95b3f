/*
 * Loads the user roles awaiting approval and lets an admin accept or delete each one. Construction
 * starts the load, and the result fills mInvited, which feeds the filtered list the screen
 * observes. Accepting and deleting follow the same path: raise a loading flag, call the
 * repository, then drop the role from the list on success. If the role was not already handled, a
 * notification is created and a push is sent to the user's installations. Otherwise a yellow snack
 * says how it was handled, and errors show as red snacks.
 */
package admin.admin.manage_users.screens.pending

import admin.admin.manage_users.model.InvitedFilterListLiveData
import admin.admin.manage_users.model.InvitedListLiveData
import admin.admin.manage_users.model.RoleStatus
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.parse.ParseUser
import enums.NoticePerformAction
import java.util.HashMap
import live_data.LoadingItem
import live_data.LoadingLiveData
import live_data.SnackBarLiveData
import model.User
import model.UserRole
import push.PDestType
import push.PQKey
import push.PQTable
import push.PushHelper
import repositories.NotificationRepository
import repositories.UserRoleRepositoryKotlin
import galrotro.SingleLiveEventKotlin
import timber.log.Timber
import util.ErrorUtils
import util.SnackColor
import util.getSchoolName
import se.weltalor.android.tyra.R

class PendingViewModel(application: Application) : AndroidViewModel(application) {

	private val mUserRoleRepository: UserRoleRepositoryKotlin = UserRoleRepositoryKotlin(getApplication())
	private val mNotificationRepository: NotificationRepository = NotificationRepository(getApplication())

	// LiveData
	private val mInvited: InvitedListLiveData = InvitedListLiveData()
	var mFilter: InvitedFilterListLiveData = InvitedFilterListLiveData(getApplication())

	val mLoading: LoadingLiveData = LoadingLiveData(LoadingItem(true))
	val mSnackBar: SnackBarLiveData = SnackBarLiveData(getApplication())

	val mRunAppController = SingleLiveEventKotlin<Boolean>()

	init {
		// The filter is re-applied on every change to mInvited, so it is registered before the
		// load below can post a list.
		mFilter.addSource(mInvited) { invited -> mFilter.setFilter(invited) }
		// Only a null exception with a non-null list counts as success; a null list without an
		// exception falls back to the generic error string. Either way the initial loading flag is
		// cleared first.
		mUserRoleRepository.manageLoadUserRoles(RoleStatus.AWAITING.value) { listInvited, parseException ->
			mLoading.loading(false)
			if (parseException == null && listInvited != null) {
				mInvited.setInvited(listInvited)
			} else {
				if (parseException != null) {
					mSnackBar.showSnack(SnackColor.Red, ErrorUtils.getErrorMsg(getApplication(), parseException))
				} else {
					mSnackBar.showSnack(SnackColor.Red, getApplication<Application>().getString(R.string.error_main_error_str))
				}
			}
		}
	}

	fun acceptInvite(userRole: UserRole) {
		mLoading.updating(true)
		mUserRoleRepository.acceptUserRoleInvite(getApplication(), true, userRole) { isAlreadyHandled, failCode, activatedBy, e ->
			mLoading.updating(false)
			if (e == null) {
				// remove from invited list anyway
				mInvited.removeInvited(userRole)
				if (!isAlreadyHandled) {
					mSnackBar.showSnack(SnackColor.Green, getApplication<Application>().getString(R.string.user_activated, "\uD83D\uDC4D"))

					// Create notification object
					mNotificationRepository.createNotification(userRole, (if (userRole.isStaff) PDestType.TEACHER else PDestType.PARENT).value, true, false)

					// create push
					sendPushFor(userRole, true)
				} else {
					// The snack names how the role was handled and the given name of whoever
					// handled it, using a generic string when that role or its user is null.
					mSnackBar.showSnack(SnackColor.Yellow, getApplication<Application>().getString(R.string.user_handled_already, getAlreadyHandledMsg(failCode), activatedBy?.user?.getGivenName(getApplication(), false)
							?: getApplication<Application>().getString(R.string.tyra_handled_by_another_admin)))
				}
			} else {
				mSnackBar.showSnack(SnackColor.Red, ErrorUtils.getErrorMsg(getApplication(), e))
			}
		}
	}

	fun delete(userRole: UserRole) {
		mLoading.deleting(true)
		mUserRoleRepository.deleteUserRole(getApplication(), true, userRole) { isAlreadyHandled, alreadyHandledHow, alreadyHandledByRole, e ->
			mLoading.deleting(false)
			if (e == null) {
				// remove from invited list anyway
				mInvited.removeInvited(userRole)
				if (!isAlreadyHandled) {
					// Create notification object
					mNotificationRepository.createNotification(userRole, (if (userRole.isStaff) PDestType.TEACHER else PDestType.PARENT).value, true, false)

					sendPushFor(userRole, false)

					// multi-user staff: run the app controller again
					val user = ParseUser.getCurrentUser() as User
					// Fires the single-use event only when the current user is multi-user and the
					// deleted role is staff, so observers see true once per such deletion.
					if (user.isMultiUser && userRole.isStaff) mRunAppController.value = true
				} else {
					// Unlike acceptInvite, a missing handler name falls back to an empty string
					// here.
					mSnackBar.showSnack(SnackColor.Yellow, getApplication<Application>().getString(R.string.user_handled_already, getAlreadyHandledMsg(alreadyHandledHow), alreadyHandledByRole?.user?.getGivenName(getApplication(), false)
							?: ""))
				}
			} else {
				mSnackBar.showSnack(SnackColor.Red, ErrorUtils.getErrorMsg(getApplication(), e))
			}
		}
	}

	/**
	 * Starts from the generic text; the ACCEPTED and DECLINED codes replace it, and any other code
	 * keeps the generic one.
	 */
	private fun getAlreadyHandledMsg(alreadyHandledHow: Int): String {
		var str = getApplication<Application>().getString(R.string.tyra_handled)
		if (alreadyHandledHow == NoticePerformAction.ACCEPTED.value) str = getApplication<Application>().getString(R.string.tyra_handled_accepted)
		if (alreadyHandledHow == NoticePerformAction.DECLINED.value) str = getApplication<Application>().getString(R.string.tyra_handled_removed)
		return str
	}

	/**
	 * The push result is only logged and never reaches the UI. isActivate selects the activation
	 * or deletion wording.
	 */
	private fun sendPushFor(userRole: UserRole, isActivate: Boolean) {
		val params: HashMap<String, Any> = HashMap()
		params["array"] = setInstallationsParams(userRole.user, isActivate)
		params["pushData"] = getPushQuery(userRole, isActivate)
		PushHelper.sendPushInBackground(params) { e, s ->
			if (e == null) {
				Timber.v("WENT WELL")
			} else {
				Timber.v("ERROR: %s %s", e.code, e.message)
			}
		}
	}

	private fun setInstallationsParams(user: User, isActivate: Boolean): ArrayList<List<Any?>> {
		// Targets the installation table rows whose currentUser equals the user's objectId,
		// falling back to a fixed string when objectId is null.
		val query = arrayListOf(PQKey.EQUALTO.value, "currentUser", user.objectId ?: "1337", PQTable.INSTALLATION.value)
		// put it all in an array. I mean it.
		return arrayListOf(query)
	}

	private fun getPushQuery(userRole: UserRole, isActivate: Boolean): HashMap<String, Any> {
		// textArgs (format order)
		val textArgs = arrayListOf<Any>(getSchoolName(getApplication(), userRole.school))

		// data
		val data = HashMap<String, Any>()
		// The role must have both schoolPointer and school set, or these lines throw
		// NullPointerException.
		data["school_id"] = userRole.schoolPointer!!.objectId
		data["school_name"] = userRole.school!!
		data["school_display_name"] = getSchoolName(getApplication(), userRole.school)
		data["dest_type"] = if (userRole.isStaff) PDestType.TEACHER.value else PDestType.PARENT.value

		// Activation uses the ACTIVE title with the REGARDS body, and deletion uses the DELETED
		// title with the MOREINFO body. textArgs supplies the school name in format order.
		return PushHelper.getPushQuery(null, "invite", if (isActivate) "PUSH_INVITE_ACTIVE_TITLE" else "PUSH_INVITE_DELETED_TITLE", null, if (isActivate) "PUSH_INVITE_REGARDS_BODY" else "PUSH_INVITE_MOREINFO_BODY", textArgs, null, null, data)
	}
}

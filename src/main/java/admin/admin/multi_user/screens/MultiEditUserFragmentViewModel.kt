/*
 * Loads the school's staff roles, works out which multi user they belong to and which roles are
 * already members, and publishes these through LiveData for the screen. The shared state is the
 * multi user, the full role list and the set of selected role ids. The screen edits that set, and
 * save hands all three to the repository. Save depends on load having run first, because
 * mUserRoles holds null until a successful load. After a successful save, other devices of the
 * multi user get a silent push, and the screen is told to go back.
 */
package admin.admin.multi_user.screens

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.parse.ParseInstallation
import com.parse.ParseUser
import com.parse.SaveCallback

import live_data.LoadingItem
import live_data.LoadingLiveData
import live_data.SnackBarLiveData

import model.User
import model.UserRole

import push.PDestType
import push.PQKey
import push.PQTable
import push.PushHelper

import repositories.UserRepository
import repositories.UserRoleRepositoryKotlin

import se.weltalor.android.tyra.R

import galrotro.SingleLiveEventKotlin

import user_role.RealmController

import util.ErrorUtils
import util.SnackColor
import util.getSchoolName

class MultiEditUserFragmentViewModel(application: Application) : AndroidViewModel(application) {
    private val mUserRolesRepository = UserRoleRepositoryKotlin(getApplication())
    private val mUserRepository = UserRepository(getApplication())

    /**
     * The multi user being edited. load only fills it while it is still null, so a value set
     * before load is kept.
     */
    var mMultiUser = MutableLiveData<User>()
    var mIsFrCreate: Boolean = false
    var mSelectedUserRoles = hashSetOf<String>() //they are currently a member of this multi user
    val mSnackBarMessage = SnackBarLiveData(getApplication())
    val mUserRoles = MutableLiveData<List<UserRole>>()

    /**
     * Starts in the loading state so progress shows until the first load callback clears it.
     */
    val mLoading = LoadingLiveData(LoadingItem(true))
    /**
     * Set to true after a successful save, only when the signed-in user is a multi user.
     */
    val mRunAppController = SingleLiveEventKotlin<Boolean>()

    fun load() {
        mUserRolesRepository.getStaffForSchool { userRoles, pe ->
            mLoading.loading(false)
            if (pe == null && userRoles != null) {
                // This is a lazy sequence, so the filter runs again for each count, first and map.
                // For example, if 2 of 5 roles have a multi user, the first of them supplies
                // mMultiUser and both of their ids become the selection.
                val inMulti = userRoles.asSequence().filter { it.multiUser != null }
                if (inMulti.count() > 0 && mMultiUser.value == null) mMultiUser.value = inMulti.first().multiUser

                // This replaces the selection wholesale, so any toggles made before load finishes
                // are discarded.
                mSelectedUserRoles = inMulti.map { it.objectId }.toHashSet()
                mUserRoles.value = userRoles.sortedBy { it.user.firstName }

                // If no staff role is in a multi user, a multi-user session takes the multi user
                // from the current role's subclass. Any other user fetches it asynchronously from
                // the repository.
                if (mMultiUser.value == null) {
                    val user = ParseUser.getCurrentUser() as User
                    if (user.isMultiUser) mMultiUser.value =
                        RealmController.mCurrentUserRole?.schoolSubClass?.multiUser
                    else if (!user.isMultiUser) mUserRepository.getMultiUser { mu, more -> mMultiUser.value = mu }
                }
            } else if (pe != null) mSnackBarMessage.showSnack(
                SnackColor.Red,
                ErrorUtils.getErrorMsg(getApplication(), pe)
            )
            else mSnackBarMessage.showSnack(
                SnackColor.Red,
                getApplication<Application>().getString(R.string.error_main_error_str)
            )
        }
    }

    /**
     * The repository gets the full role list together with the selected ids, so it can both add
     * members and remove the ones that were deselected.
     */
    fun save() {
        mLoading.saving(true)
        mUserRolesRepository.addRemoveUserRolesFromMultiUser(
            mUserRoles.value,
            mSelectedUserRoles,
            mMultiUser.value,
            SaveCallback {
                mLoading.saving(false)
                if (it == null) {
                    // The push is sent only after the save succeeds, so other devices refresh
                    // against data that has been stored.
                    sendPush()
                    val user = ParseUser.getCurrentUser() as User
                    if (user.isMultiUser) mRunAppController.value = true

                    mSnackBarMessage.showSnack(
                        SnackColor.Green,
                        getApplication<Application>().getString(R.string.tyra_saved) + "\uD83D\uDC4D"
                    )
                    mLoading.doneGoBack()
                } else mSnackBarMessage.showSnack(
                    SnackColor.Red,
                    ErrorUtils.getErrorMsg(getApplication(), it)
                )
            })
    }

    /**
     * Does nothing if there is no active role or its subclass has no multi user. It targets that
     * role's multi user, not mMultiUser.
     */
    private fun sendPush() = RealmController.currentRealm?.firstActive?.let { firstActive ->
        firstActive.schoolSubClass?.multiUser?.let {
            PushHelper.sendPushInBackground(hashMapOf(Pair("array", getInstallParams(it.objectId)), Pair("pushData", getQuery(firstActive))), null)
        }
    }

    /**
     * Each condition lists an operator, a field, a value and a table. Together they match
     * installations of this multi user but exclude this device's own token.
     */
    private fun getInstallParams(multiId : String): List<List<Any>> = arrayListOf<List<Any>>(
            arrayListOf(
                        PQKey.EQUALTO.value,
                        "currentMultiUser",
                        multiId, PQTable.INSTALLATION.value
            ),
            listOf(
                        PQKey.NOTEQUALTO.value,
                        "deviceToken",
                        ParseInstallation.getCurrentInstallation().getString("deviceToken"),
                        PQTable.INSTALLATION.value
            )
    )

    /**
     * Builds a silent "updateMulti" push carrying the school's id, name and display name. The !!
     * throws if the role has no school pointer.
     */
    private fun getQuery(userRole: UserRole): HashMap<String, Any> = PushHelper.getPushQuery(null,
        "updateMulti", null, null, null, null, null, "silentpush",
        hashMapOf(Pair("school_id", userRole.schoolPointer!!.objectId),
            Pair("school_name", userRole.school),
            Pair("school_display_name", getSchoolName(getApplication(), userRole.school)),
            Pair("dest_type", PDestType.TEACHER.value)))
}

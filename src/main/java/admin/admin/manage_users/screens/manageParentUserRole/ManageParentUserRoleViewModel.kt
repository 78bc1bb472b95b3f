/*
 * Runs bulk actions (upload setting, pause, activate, cancel invitation, approve, delete) on every
 * parent user role derived from the selected user model, and reports the outcome through a
 * snackbar and a result LiveData. The role list comes from usersModelLiveData, goes through
 * UserRoleFlow, RoleListFlow, handleParseExceptionsAndEmpty and FilteredRoleListFlow, and is
 * shared with a replay of one. Each action sets isLoading, waits for the first shared list, and
 * handles the roles one by one through callback-based repository calls wrapped in
 * suspendCoroutine. It stops at the first error and posts fragmentResult only on success. The
 * internal push senders build an installation query and a payload for approve, activate, pause and
 * delete notifications.
 */
package admin.admin.manage_users.screens.manageParentUserRole

import admin.admin.manage_users.model.ManageResultModel
import admin.admin.manage_users.model.ManageUsersModel
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.parse.ParseException
import com.parse.SaveCallback
import enums.NoticePerformAction
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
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
import timber.log.Timber
import util.SnackColor
import util.fetchAsNeeded
import util.getSchoolName
import util.handleParseExceptionsAndEmpty
import util.saveAndRevertOnFail

class ManageParentUserRoleViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Each bulk action's suspend lambda uses this repository, handing it a callback object that
     * holds this view model, the role, the context and the continuation.
     */
    internal val userRoleRepo = UserRoleRepositoryKotlin(application.applicationContext)
    internal val notificationRepo = NotificationRepository(application.applicationContext)

    //    Live data objects.
    val snackBar = SnackBarLiveData(application.applicationContext)
    /**
     * The pause, activate, cancel, approve and delete actions set this to true and clear it in
     * invokeOnCompletion. saveUploadSettings clears it as the last step of its coroutine body.
     */
    val isLoading = MutableStateFlow(false)
    /**
     * Source of the whole role chain. Null values are filtered out, so parentUserRoles emits
     * nothing until a non-null model is set.
     */
    val usersModelLiveData = MutableLiveData<ManageUsersModel?>()
    /**
     * With SharingStarted.Eagerly, collection starts when the view model is built. A replay of 1
     * lets each action's first() get the latest list at once, or suspend until the first list
     * arrives. Parse errors and empty results pass through handleParseExceptionsAndEmpty with the
     * snackbar before FilteredRoleListFlow filters them.
     */
    private val parentUserRoles: SharedFlow<List<UserRole>> = FilteredRoleListFlow(
        RoleListFlow(UserRoleFlow(usersModelLiveData.asFlow().filterNotNull()), this)
            .handleParseExceptionsAndEmpty(snackBar)
    )
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)
    /**
     * Set only on success paths, with flags that tell the observer which action completed.
     */
    val fragmentResult = MutableLiveData<ManageResultModel?>()
    val mRunAppController = SingleLiveEventKotlin<Boolean>()

    /**
     * Check if SchoolSubclass got Docs.
     */
    val isDocumentAvailable: Flow<Boolean?> = flow {
        // Cold flow that reads usersModelLiveData.value when collected, not when created, and
        // emits once per collection. It emits null if the model, role or school subclass is null;
        // otherwise it emits docsMod from the possibly fetched subclass.
        emit(usersModelLiveData.value?.userRole?.schoolSubClass?.let { schoolSubClassPointer ->
            schoolSubClassPointer.fetchAsNeeded()?.docsMod
        })
    }

    /**
     * Save the uploadDocumentParent setting on all parent user roles.
     */
    fun saveUploadSettings(context: Context, uploadDocument: Boolean) {
        // Unlike the other actions, loading is cleared at the end of the coroutine body, not in
        // invokeOnCompletion.
        isLoading.value = true
        viewModelScope.launch {
            // Uses the latest shared list; the flag is set on these in-memory objects before they
            // are saved.
            val parentUserRoles = parentUserRoles.first()
            parentUserRoles.forEach {
                it.setUploadDocumentParent(uploadDocument)
            }
            // saveAndRevertOnFail returns a non-null value on failure, which goes to showError. A
            // null result selects the success branch via the elvis run.
            parentUserRoles.saveAndRevertOnFail()?.run {
                snackBar.showError(this)
            } ?: run {
                snackBar.showSnack(SnackColor.Green, context.getString(R.string.tyra_saved) + "👍")
                // The result carries a copy of the saved list made with toList, plus the status of
                // the currently selected role.
                fragmentResult.value = ManageResultModel.setAll(
                    status = usersModelLiveData.value?.userRole?.status,
                    userRoles = parentUserRoles.toList()
                )
            }
            isLoading.value = false
        }
    }

    /**
     * Pauses all parent user roles.
     */
    fun pauseUserRole(context: Context) {
        // Each per-role lambda suspends until the callback resumes the continuation with a
        // ParseException, or with null on success. If the callback never resumes it, the coroutine
        // stays suspended and loading stays true.
        isLoading.value = true
        // Suspendable pause of a single user role.
        val pauseUserRole: suspend (UserRole) -> ParseException? = { role ->
            suspendCoroutine { cont ->
                userRoleRepo.pauseUserRole(role, PauseUserRoleCallback(this@ManageParentUserRoleViewModel, role, context, cont))
            }
        }
        viewModelScope.launch {
            val parentUserRole: List<UserRole> = parentUserRoles.first()
            val parentUserRolesEmpty = parentUserRole.isEmpty()
            // An empty list shows a generic error and ends the coroutine; invokeOnCompletion still
            // clears the loading flag.
            if (parentUserRolesEmpty) {
                snackBar.showError()
                return@launch
            }
            // Roles are paused in order and the loop stops at the first error. Roles paused before
            // the failure keep their new state, and no result is posted.
            parentUserRole.forEach {
                pauseUserRole(it)?.run {
                    snackBar.showError(this)
                    return@launch
                }
            }
            // The earlier emptiness check means first() cannot throw here; the first role becomes
            // the focused role of the result.
            fragmentResult.value = ManageResultModel.setAll(
                usersModelLiveData.value?.userRole?.status,
                userRoles = parentUserRole,
                userRole = parentUserRole.first(),
                showForwardFragment = true,
                pausedUser = true
            )
        }.invokeOnCompletion {
            // Runs whether the coroutine completes normally, returns early or is cancelled.
            isLoading.value = false
        }
    }

    /**
     * Activates all parent user roles.
     */
    fun activateUserRole(context: Context) {
        isLoading.value = true
        // Suspendable activation of a single user role.
        val activateUserRole: suspend (UserRole) -> ParseException? = { role ->
            suspendCoroutine { cont ->
                userRoleRepo.acceptUserRoleInvite(context, false, role, ActivateUserRoleCallback(this@ManageParentUserRoleViewModel, role, context, cont))
            }
        }
        // Main.immediate runs the body at once if already on the main thread, and writes to
        // LiveData .value must happen on the main thread.
        viewModelScope.launch(Dispatchers.Main.immediate) {
            val parentUserRole: List<UserRole> = parentUserRoles.first()
            val parentUserRolesEmpty: Boolean = parentUserRole.isEmpty()
            if (parentUserRolesEmpty) {
                snackBar.showError()
                return@launch
            }
            parentUserRole.forEach {
                // acceptUserRoleInvite is called here with false, and approveInvitation calls it
                // with true; the callback class differs as well.
                activateUserRole(it)?.run {
                    snackBar.showError(this)
                    return@launch
                }
            }
            // The thumbs-up emoji is passed as a format argument of the user_activated string.
            snackBar.showSnack(SnackColor.Green, context.getString(R.string.user_activated, " 👍"))
            // Status comes from the first parent role rather than from the selected model's role,
            // and willRegisterDevice is set for the observer.
            fragmentResult.value = ManageResultModel.setAll(
                status = parentUserRole.first().status,
                showForwardFragment = true,
                willRegisterDevice = true,
                userRole = parentUserRole.first(),
                userRoles = parentUserRole
            )
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    /**
     * Cancels the invitation of an invited parent.
     */
    fun cancelInvitation(context: Context) {
        isLoading.value = true
        // Suspendable cancellation of a single user role.
        val cancelUserRole: suspend (UserRole) -> ParseException? = { role ->
            suspendCoroutine { cont ->
                userRoleRepo.deleteUserRole(context, true, role, CancelUserRoleCallback(this@ManageParentUserRoleViewModel, role, context, cont))
            }
        }
        // Cancelling uses the same deleteUserRole call and true flag as deleteUserRole. It differs
        // only in its callback class and in the result flag cancelledInvitedUser instead of
        // deleteImage.
        viewModelScope.launch(Dispatchers.Main.immediate) {
            val parentUserRole: List<UserRole> = parentUserRoles.first()
            val parentUserRolesEmpty = parentUserRole.isEmpty()
            if (parentUserRolesEmpty) {
                snackBar.showError()
                return@launch
            }
            parentUserRole.forEach {
                cancelUserRole(it)?.run {
                    snackBar.showError(this)
                    return@launch
                }
            }
            fragmentResult.value = ManageResultModel.setAll(
                status = usersModelLiveData.value?.userRole?.status,
                userRole = usersModelLiveData.value?.userRole,
                showForwardFragment = true,
                userRoles = parentUserRole,
                cancelledInvitedUser = true
            )
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    /**
     * Approves an invited parent.
     */
    fun approveInvitation(context: Context) {
        isLoading.value = true
        // Suspendable approval of a single user role.
        // Triple of: the error, whether it was already handled, and how it was handled.
        val approveUserRole: suspend (UserRole) -> Triple<ParseException?, Boolean?, Int?> = { role ->
            suspendCoroutine { cont ->
                userRoleRepo.acceptUserRoleInvite(context, true, role, ApproveUserRoleCallback(this@ManageParentUserRoleViewModel, role, context, cont))
            }
        }
        // The triple's second and third parts report whether another admin already handled the
        // role, and how.
        viewModelScope.launch(Dispatchers.Main.immediate) {
            val parentUserRole: List<UserRole> = parentUserRoles.first()
            val parentUserRolesEmpty = parentUserRole.isEmpty()
            if (parentUserRolesEmpty) {
                snackBar.showError()
                return@launch
            }

            //  Handle response.
            var alreadyHandled = false
            // When several roles report already handled, the last one wins. For example, if role A
            // returns ACCEPTED and role B returns DECLINED, the removed message is shown. If a
            // later role returns true with a null value, the value is reset to null and no warning
            // is shown.
            var alreadyHandledHow: Int? = null

            parentUserRole.forEach {
                val (error, handledAlready, alreadyHandledValue) = approveUserRole(it)
                error?.run {
                    snackBar.showError(this)
                    return@launch
                }
                if (handledAlready == true) {
                    alreadyHandled = true
                    alreadyHandledHow = alreadyHandledValue
                }
            }

            // The warning shows only when a handled flag and a handled value were both recorded.
            // The approval result is still posted afterward.
            if (alreadyHandled && alreadyHandledHow != null) {
                snackBar.showSnack(
                    SnackColor.Yellow,
                    context.getString(
                        R.string.user_handled_already,
                        getAlreadyHandledMsg(context, alreadyHandledHow!!),
                        parentUserRole.first().user?.getGivenName(context, false) ?: context.getString(R.string.tyra_handled_by_another_admin)
                    )
                )
            }

            // Unlike the other actions, the approval result omits userRoles and takes status and
            // role from the selected model.
            fragmentResult.value = ManageResultModel.setAll(
                status = usersModelLiveData.value?.userRole?.status,
                userRole = usersModelLiveData.value?.userRole,
                showForwardFragment = true,
                approvedUser = true
            )
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    /**
     * Deletes all parent user roles.
     */
    fun deleteUserRole(context: Context) {
        isLoading.value = true
        // Suspendable deletion of a single user role.
        val deleteUserRole: suspend (UserRole) -> ParseException? = { role ->
            suspendCoroutine { cont ->
                userRoleRepo.deleteUserRole(context, true, role, DeleteUserRoleCallback(this@ManageParentUserRoleViewModel, role, context, cont))
            }
        }
        viewModelScope.launch(Dispatchers.Main.immediate) {
            val parentUserRole: List<UserRole> = parentUserRoles.first()
            val parentUserRolesEmpty = parentUserRole.isEmpty()
            if (parentUserRolesEmpty) {
                snackBar.showError()
                return@launch
            }
            parentUserRole.forEach {
                deleteUserRole(it)?.run {
                    snackBar.showError(this)
                    return@launch
                }
            }
            fragmentResult.value = ManageResultModel.setAll(
                status = usersModelLiveData.value?.userRole?.status,
                userRole = usersModelLiveData.value?.userRole,
                showForwardFragment = true,
                userRoles = parentUserRole,
                deleteImage = true
            )
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    /**
     * The string that will be shown in the Snack when a user try to approve / remove an userRoles that already been handled.
     */
    private fun getAlreadyHandledMsg(context: Context, alreadyHandledHow: Int): String {
        // Matches the int from the approve callback against the ACCEPTED and DECLINED action
        // values. Any other value, including unknown ones, gives the generic handled text.
        return when {
            alreadyHandledHow == NoticePerformAction.ACCEPTED.value -> {
                context.getString(R.string.tyra_handled_accepted)
            }

            alreadyHandledHow == NoticePerformAction.DECLINED.value -> {
                context.getString(R.string.tyra_handled_removed)
            }

            else -> {
                context.getString(R.string.tyra_handled)
            }
        }
    }

    /**
     * Push for approved invitation.
     */
    internal fun sendPushForApproveInvitation(context: Context, userRole: UserRole) {
        // Sends in the background and only logs the outcome. role.user is force-unwrapped, so a
        // role without a user throws before the send.
        PushHelper.sendPushInBackground(
            hashMapOf(
                "array" to setInstallationsParamsApproveInvitation(userRole.user!!),
                "pushData" to getPushQueryApproveInvitation(context, userRole)
            )
        ) { parseException: ParseException?, _ ->
            if (parseException == null) Timber.v("WENT WELL")
            else Timber.v("ERROR: %s %s", parseException.code, parseException.message)
        }
    }

    /**
     * Builds one equal-to condition on currentUser against the installation table, so only that
     * user's installations are targeted. A fixed literal is used in place of a null objectId.
     */
    private fun setInstallationsParamsApproveInvitation(user: User): ArrayList<List<Any?>> {
        return arrayListOf(
            arrayListOf(
                PQKey.EQUALTO.value,
                "currentUser",
                user.objectId ?: "1337",
                PQTable.INSTALLATION.value
            )
        )
    }

    /**
     * The fixed title and body strings go to getPushQuery unchanged, with the school name from
     * getSchoolName as the only loc argument. schoolPointer and school must be non-null or the
     * extra map throws.
     */
    private fun getPushQueryApproveInvitation(context: Context, userRole: UserRole): HashMap<String, Any> {
        val title = "PUSH_INVITE_ACTIVE_TITLE"
        val body = "PUSH_INVITE_REGARDS_BODY"
        val schoolName = getSchoolName(context, userRole.school)
        val locArgs: ArrayList<Any> = arrayListOf(schoolName)
        val extraMap = HashMap<String, Any>().apply {
            put("school_id", userRole.schoolPointer!!.objectId)
            put("school_name", userRole.school!!)
            put("school_display_name", getSchoolName(context, userRole.school))
            // dest_type is the teacher value for staff roles and the parent value otherwise.
            put("dest_type", if (userRole.isStaff) PDestType.TEACHER.value else PDestType.PARENT.value)
        }
        return PushHelper.getPushQuery(
            null,
            "invite",
            title,
            null,
            body,
            locArgs,
            null,
            null,
            extraMap
        )
    }

    /**
     * Push for activated user role.
     */
    internal fun sendPushForActivate(context: Context, userRole: UserRole) {
        PushHelper.sendPushInBackground(
            hashMapOf(
                "array" to setInstallationsParamsActivate(userRole.user!!),
                "pushData" to getPushQueryActivate(context, userRole)
            )
        ) { parseException: ParseException?, _ ->
            if (parseException == null) Timber.v("WENT WELL")
            else Timber.v("ERROR: %s %s", parseException.code, parseException.message)
        }
    }

    private fun setInstallationsParamsActivate(user: User): ArrayList<List<Any?>> {
        return arrayListOf(
            arrayListOf(
                PQKey.EQUALTO.value,
                "currentUser",
                user.objectId ?: "1337",
                PQTable.INSTALLATION.value
            )
        )
    }

    private fun getPushQueryActivate(context: Context, userRole: UserRole): HashMap<String, Any> {
        val title = "PUSH_INVITE_REACTIVATED_TITLE"
        val body = "PUSH_INVITE_REGARDS_BODY"
        // Unlike the approve payload, the loc argument is the raw school field, with a string
        // resource as fallback, instead of getSchoolName.
        val schoolName = userRole.school ?: context.getString(R.string.firstpage_school)
        val locArgs: ArrayList<Any?> = arrayListOf<Any?>(schoolName)

        val extraMap = HashMap<String, Any>().apply {
            put("school_id", userRole.schoolPointer!!.objectId)
            put("school_name", userRole.school!!)
            put("school_display_name", getSchoolName(context, userRole.school))
            put("dest_type", if (userRole.isStaff) PDestType.TEACHER.value else PDestType.PARENT.value)
        }
        return PushHelper.getPushQuery(
            null,
            "invite",
            title,
            null,
            body,
            locArgs,
            null,
            null,
            extraMap
        )
    }

    /**
     * Push for paused user role
     * Push for deleted user role.
     */
    internal fun sendPushForPauseAndDelete(context: Context, isPaused: Boolean, role: UserRole) {
        // Pause and delete share one installation query and one body. isPaused only picks the
        // title.
        PushHelper.sendPushInBackground(
            hashMapOf(
                "array" to setInstallationsParamsPauseAndDelete(context, role.user!!, isPaused),
                "pushData" to getPushQueryPauseAndDelete(context, role, isPaused)
            )
        ) { parseException: ParseException?, _ ->
            if (parseException == null) Timber.v("WENT WELL")
            else Timber.v("ERROR: %s %s", parseException.code, parseException.message)
        }
    }

    /**
     * Builds the same single currentUser condition as the approve and activate queries.
     */
    private fun setInstallationsParamsPauseAndDelete(context: Context, user: User, isPaused: Boolean): ArrayList<List<Any?>> {
        return arrayListOf(
            arrayListOf(
                PQKey.EQUALTO.value,
                "currentUser",
                user.objectId ?: "1337",
                PQTable.INSTALLATION.value
            )
        )
    }

    private fun getPushQueryPauseAndDelete(context: Context, userRole: UserRole, isPaused: Boolean): HashMap<String, Any> {
        // For example, isPaused true gives the paused title and false gives the deleted title; the
        // body string is the same in both cases.
        val title = if (isPaused) "PUSH_INVITE_PAUSED_TITLE" else "PUSH_INVITE_DELETED_TITLE"
        val body = "PUSH_INVITE_MOREINFO_BODY"
        val locArgs: ArrayList<Any?> = arrayListOf(userRole.school ?: context.getString(R.string.firstpage_school))
        val extraMap = HashMap<String, Any>().apply {
            put("school_id", userRole.schoolPointer!!.objectId)
            put("school_name", userRole.school!!)
            put("school_display_name", getSchoolName(context, userRole.school))
            put("dest_type", if (userRole.isStaff) PDestType.TEACHER.value else PDestType.PARENT.value)
        }
        return PushHelper.getPushQuery(
            null,
            "invite",
            title,
            null,
            body,
            locArgs,
            null,
            null,
            extraMap
        )
    }
}

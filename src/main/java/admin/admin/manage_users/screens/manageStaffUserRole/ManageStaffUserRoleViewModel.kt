/*
 * Backs an admin screen for editing one staff member's role. The user being edited sits in
 * usersModelLiveData, and the school and read-only counts are derived from it as flows. Edits are
 * saved through the "saveStaffChanges" cloud function or a direct save. Pause, activate, cancel,
 * approve and delete go through the user-role repository; on success they create a notification,
 * send a push to the affected user's installations and post a ManageResultModel. Departments are
 * loaded once in init and filtered to the current role's school. isLoading is set true before each
 * remote call and cleared in its callback.
 */
package admin.admin.manage_users.screens.manageStaffUserRole

import admin.admin.manage_users.model.InvitedListLiveData
import admin.admin.manage_users.model.ManageResultModel
import admin.admin.manage_users.model.ManageUsersModel
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import base_data.BaseDataFactory
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseInstallation
import com.parse.ParseUser
import enums.NoticePerformAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.Department
import model.SchoolSubClass
import model.User
import model.UserRole
import model.UserRoleConfiguration
import push.PDestType
import push.PQKey
import push.PQTable
import push.PushHelper
import repositories.NotificationRepository
import repositories.UserRoleRepositoryKotlin
import galrotro.SingleLiveEventKotlin
import timber.log.Timber
import user_role.RealmController
import util.ErrorUtils
import util.SnackColor
import util.fetchAsNeeded
import util.getSchoolName
import util.saveAndRevertOnFail

/**
 * Owns the repositories and observable state for the screen; the UI observes the LiveData and
 * flows and calls the public methods, which report back only through those observables.
 */
class ManageStaffUserRoleViewModel(application: Application) : AndroidViewModel(application) {

    private val mUserRoleRepository = UserRoleRepositoryKotlin(application.applicationContext)
    private val mNotificationRepository = NotificationRepository(application.applicationContext)

    /**
     * activateUserRole and approveInvitation remove the handled role from this invited list on
     * success.
     */
    private val invitedLiveData = InvitedListLiveData()

    /**
     * Cleared in every remote callback and also when the filtered departments arrive in init.
     */
    val isLoading = MutableStateFlow(false)

    /**
     * Filled only by the source added in init, with departments whose school matches the current
     * user role's school.
     */
    val mDepartments = MediatorLiveData<ArrayList<Department>>()
    /**
     * Must hold a model with a userRole before saveUserRole is called; otherwise that method
     * returns without doing anything. Success paths reassign it to itself so observers and the
     * school flow see a new emission.
     */
    val usersModelLiveData = MutableLiveData<ManageUsersModel>()

    val snackBar = SnackBarLiveData(application.applicationContext)
    val fragmentResult = MutableLiveData<ManageResultModel>()
    /**
     * Set to true after save, pause and delete when the logged-in user is a multi-user; after
     * activate, only when the target role is also staff.
     */
    val mRunAppController = SingleLiveEventKotlin<Boolean>()
    /**
     * Starts as UserRoleConfiguration(false) and is replaced with the edited role's configuration
     * after each successful saveUserRole.
     */
    val configuration = MutableStateFlow(UserRoleConfiguration(false))

    /**
     * Maps each model to the result of fetchAsNeeded() on its schoolSubClass. Consecutive equal
     * schools are dropped, so a self-reassignment of usersModelLiveData with the same school emits
     * nothing new here. Sharing is eager with replay 1, so late collectors still get the last
     * school.
     */
    val school: SharedFlow<SchoolSubClass> = usersModelLiveData.asFlow().map {
        it.userRole.schoolSubClass.fetchAsNeeded()
    }.distinctUntilChanged().shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)

    /**
     * combine emits only after both configuration and school have produced a value, then
     * recomputes on every change of either.
     */
    val howManyIsNotReadOnly: Flow<Pair<Int, Int>> = combine(configuration, school) { configuration, ssc ->
        configuration.howManyIsNotReadOnly(ssc)
    }

    init {
        // The source LiveData carries a wrapper with data and error; a null wrapper is ignored
        // entirely.
        val departments = BaseDataFactory.getBaseDataController(application).departments
        mDepartments.addSource(departments) { depWrapper ->
            if (depWrapper != null) {
                if (depWrapper.error == null && depWrapper.data != null) {
                    // Departments are filtered only after the current role is resolved. For
                    // example, if the data holds departments for schools "A" and "B" and the
                    // role's school is "A", only the "A" departments are published.
                    RealmController.getCurrent(application, null, null) { userRole, e ->
                        if (e == null) {
                            if (userRole != null) {
                                // isLoading is cleared only on this success path; the error
                                // branches below leave it unchanged.
                                isLoading.value = false
                                val list = ArrayList<Department>()
                                list.addAll(depWrapper.data!!.filter { it.school == userRole.school })
                                mDepartments.value = list
                            } else {
                                snackBar.showSnack(SnackColor.Red, application.getString(se.weltalor.android.tyra.R.string.error_main_error_str))
                            }
                        } else {
                            snackBar.showSnack(SnackColor.Red, application.getString(se.weltalor.android.tyra.R.string.error_main_error_str))
                        }
                    }

                } else if (depWrapper.error != null) {
                    snackBar.showError(depWrapper.error!!)
                } else {
                    snackBar.showSnack(SnackColor.Red, application.getString(se.weltalor.android.tyra.R.string.tyra_could_not_find_any_deps_plain))
                }
            }
        }

    }

    /**
     * Builds the parameter map for the cloud function from the edited role and the flags. Later
     * steps may overwrite earlier entries, so the order of the blocks below decides what is sent.
     */
    fun saveUserRole(
        isAdmin: Boolean,
        schedResp: Boolean,
        sensitive: Boolean,
        invoice: Boolean,
        depId: String,
        multi: Boolean,
        multiChanged: Boolean,
        adminChanged: Boolean,
        statistics: Boolean,
        readOnly: Boolean,
        config: UserRoleConfiguration?
    ) {
        usersModelLiveData.value?.let { model ->
            model.userRole?.let { userRole ->
                isLoading.value = true

                // Keys are the server's field names and are sent exactly as spelled here.
                val parameters = hashMapOf<String, Any?>(
                    "schoolName" to userRole.school,

                    "userId" to userRole.user.objectId,
                    "userRoleId" to userRole.objectId,

                    "admin" to isAdmin,
                    "scheduleResponsable" to schedResp,
                    "sensetive" to sensitive,
                    "invoice" to invoice,

                    "statAccess" to statistics,
                    "readOnly" to readOnly
                )


                // An explicit config is sent only when it mixes read-only and writable entries. If
                // no config is given, the existing one is resent when the role is neither marked
                // read-only nor all read-only and already has a configuration. In every other case
                // the "config" key is left out.
                if (config != null && !config.isAllReadOnly && !config.isNoneReadOnly) {
                    parameters["config"] = config.toJson()
                } else if (config == null && !readOnly && !userRole.isAllReadOnly && userRole.hasConfiguration()) {
                    parameters["config"] = userRole.configuration.toJson()
                }


                // An empty depId means the department is not changed, because the key is omitted.
                if (depId.isNotEmpty())
                    parameters["departmentId"] = depId

                // Enabling multi requires the role's schoolSubClass to have a multiUser; if it is
                // null, the !! throws before any call is made.
                if (multi) {
                    val multiUser = userRole.schoolSubClass.multiUser
                    parameters["multi_user_id"] = multiUser!!.objectId
                }

                // Runs after the config logic, so for an admin the map always ends with a "config"
                // key holding null and readOnly false. Example: isAdmin=true with readOnly=true
                // and a mixed config still sends readOnly=false and config=null.
                if (isAdmin) {
                    parameters["config"] = null
                    parameters["readOnly"] = false
                }


                // The UserRole passed to the callback is ignored; all follow-up state comes from
                // the local userRole and the current model.
                ParseCloud.callFunctionInBackground("saveStaffChanges", parameters) { _: UserRole?, e: ParseException? ->

                    if (e == null) {
                        snackBar.showSnack(SnackColor.Green, getApplication<Application>().getString(se.weltalor.android.tyra.R.string.admin_saved) + " \uD83D\uDC4D")
                        // When the multi setting changed, a silent push tells the logged-in user's
                        // other devices to update.
                        if (multiChanged) {
                            sendMultiPush()
                        }
                        // Casts the current Parse user to User, which assumes someone is logged in
                        // as that subclass.
                        val user = ParseUser.getCurrentUser() as User
                        if (user.isMultiUser)
                            mRunAppController.value = true

                        // Schools are refreshed only when the edited role belongs to the same user
                        // as the current role.
                        if (adminChanged) {
                            val currentRole = RealmController.mCurrentUserRole
                            if (currentRole?.user?.objectId == userRole.user?.objectId) {
                                BaseDataFactory.getBaseDataController(getApplication<Application>()).refreshSchools()
                            }

                        }

                        // Reads the configuration from the model's role after the save, falling
                        // back to an all-false configuration when the model or role is null.
                        configuration.value = usersModelLiveData.value?.userRole?.configuration ?: UserRoleConfiguration(false)

                        usersModelLiveData.value = usersModelLiveData.value //Notify change
                        // The third constructor argument is false for saves and true for the route
                        // actions below; each route action also sets a different later position to
                        // true.
                        fragmentResult.value = ManageResultModel(userRole.status, userRole, false, null, null, null, null, null, null)

                        isLoading.value = false
                    } else {
                        isLoading.value = false
                        snackBar.showError(e)
                    }
                }


            }
        }
    }

    /**
     * Saves the role directly rather than through the cloud function. The save runs in
     * viewModelScope, so it is cancelled if the ViewModel is cleared. saveAndRevertOnFail returns
     * the exception, or null on success.
     */
    fun updateUserRole(userRole: UserRole, context: Context) {
        isLoading.value = true

        viewModelScope.launch {
            val exception = userRole.saveAndRevertOnFail()

            if (exception != null) {
                isLoading.value = false
                snackBar.showError(exception)
            } else {
                isLoading.value = false
                snackBar.showSnack(SnackColor.Green, context.getString(se.weltalor.android.tyra.R.string.tyra_saved) + "\uD83D\uDC4D")
                usersModelLiveData.value = usersModelLiveData.value //Notify change
                // Posts the same result shape as saveUserRole, so the caller handles both save
                // paths alike.
                fragmentResult.value = ManageResultModel(userRole.status, userRole, false, null, null, null, null, null, null)
            }
        }
    }

    ////////////////////////////////////
    //region ROUTE FUNCTIONS  ------- //
    ////////////////////////////////////

    fun pauseUserRole(context: Context, _userRole: UserRole) {
        // Pausing always sends a TEACHER notification, whereas the other route actions choose
        // TEACHER or PARENT from isStaff.
        isLoading.value = true
        mUserRoleRepository.pauseUserRole(_userRole) { e ->
            isLoading.value = false
            if (e == null) {
                snackBar.showSnack(SnackColor.Green, context.getString(se.weltalor.android.tyra.R.string.manage_staff_pausing, _userRole.user.fullName, _userRole.school, "\uD83D\uDC4D"))

                isLoading.value = false
                mNotificationRepository.createNotification(_userRole, PDestType.TEACHER.value, toUser = true, reactivated = false)

                // The true flag selects the paused title key in getPushQueryPauseAndDelete.
                sendPushForPauseAndDelete(context, true, _userRole)

                val user = ParseUser.getCurrentUser() as User
                if (user.isMultiUser)
                    mRunAppController.value = true

                // Pause marks the fifth constructor position as true.
                fragmentResult.value = ManageResultModel(_userRole.status, _userRole, true, null, true, null, null, null, null)
            } else {
                snackBar.showError(e)
            }
        }
    }

    fun activateUserRole(context: Context, _userRole: UserRole) {
        isLoading.value = true
        // The false flag separates this path from approveInvitation, which calls the same
        // repository method with true; the first three callback values are ignored here.
        mUserRoleRepository.acceptUserRoleInvite(context, false, _userRole) { _, _, _, e ->
            isLoading.value = false

            if (e == null) {
                invitedLiveData.removeInvited(_userRole)

                snackBar.showSnack(SnackColor.Green, context.getString(se.weltalor.android.tyra.R.string.user_activated, " \uD83D\uDC4D"))

                // reactivated is true only on this path, which separates activation notices from
                // first-time approvals.
                mNotificationRepository.createNotification(_userRole, if (_userRole.isStaff) PDestType.TEACHER.value else PDestType.PARENT.value, toUser = true, reactivated = true)

                sendPushForActivate(context, _userRole)

                val user = ParseUser.getCurrentUser() as User
                if (user.isMultiUser && _userRole.isStaff)
                    mRunAppController.value = true

                // Activation marks the sixth constructor position as true.
                fragmentResult.value = ManageResultModel(_userRole.status, _userRole, true, null, null, true, null, null, null)

            } else {
                // Errors are turned into a message with ErrorUtils here, while pause, cancel and
                // delete pass the exception to showError.
                val errMsg = ErrorUtils.getErrorMsg(context, e)
                snackBar.showSnack(SnackColor.Red, errMsg)
            }
        }
    }

    fun cancelInvitation(context: Context, _userRole: UserRole) {
        isLoading.value = true
        // Shares deleteUserRole with deleteUserRole below; true selects the cancel-invitation
        // variant. Unlike delete, no snackbar is shown and mRunAppController is never set.
        mUserRoleRepository.deleteUserRole(context, true, _userRole) { _, _, _, e ->
            isLoading.value = false

            if (e == null) {

                mNotificationRepository.createNotification(_userRole, if (_userRole.isStaff) PDestType.TEACHER.value else PDestType.PARENT.value, toUser = true, reactivated = false)

                sendPushForPauseAndDelete(context, false, _userRole)

                // Cancel marks the seventh constructor position as true.
                fragmentResult.value = ManageResultModel(_userRole.status, _userRole, true, null, null, null, true, null, null)
            } else {
                snackBar.showError(e)
            }
        }
    }

    fun approveInvitation(context: Context, _userRole: UserRole) {
        isLoading.value = true
        // Besides the error, the callback reports whether another admin already handled the
        // invite, how they handled it, and their role.
        mUserRoleRepository.acceptUserRoleInvite(context, true, _userRole) { alreadyHandled, alreadyHandledBy, updatingRole, e ->
            isLoading.value = false

            if (e == null) {
                // The invite leaves the invited list even when it was already handled, because
                // either way it is no longer pending.
                invitedLiveData.removeInvited(_userRole)

                if (!alreadyHandled) {
                    snackBar.showSnack(SnackColor.Green, context.getString(se.weltalor.android.tyra.R.string.user_activated, "\uD83D\uDC4D"))

                    mNotificationRepository.createNotification(_userRole, if (_userRole.isStaff) PDestType.TEACHER.value else PDestType.PARENT.value, toUser = true, reactivated = false)

                    sendPushForApproveInvitation(context, _userRole)

                    // Approval marks the eighth constructor position as true; no result is posted
                    // when the invite was already handled.
                    fragmentResult.value = ManageResultModel(_userRole.status, _userRole, true, null, null, null, null, true, null)
                } else { // Already been handled
                    val snackColor = SnackColor.Yellow
                    // Uses the other admin's given name when available, otherwise a generic
                    // "handled by another admin" string.
                    val handledBy = updatingRole?.user?.getGivenName(context, false) ?: context.getString(se.weltalor.android.tyra.R.string.tyra_handled_by_another_admin)
                    val msg = getAlreadyHandledMsg(context, alreadyHandledBy)

                    snackBar.showSnack(snackColor, context.getString(se.weltalor.android.tyra.R.string.user_handled_already, msg, handledBy))
                }


            } else {
                snackBar.showSnack(SnackColor.Red, ErrorUtils.getErrorMsg(context, e))
            }
        }
    }

    fun deleteUserRole(context: Context, _userRole: UserRole) {
        isLoading.value = true
        mUserRoleRepository.deleteUserRole(context, false, _userRole) { _, _, _, e ->
            isLoading.value = false

            if (e == null) {

                mNotificationRepository.createNotification(_userRole, if (_userRole.isStaff) PDestType.TEACHER.value else PDestType.PARENT.value, toUser = true, reactivated = false)

                sendPushForPauseAndDelete(context, false, _userRole)

                val user = ParseUser.getCurrentUser() as User
                if (user.isMultiUser)
                    mRunAppController.value = true

                // Delete marks the fourth constructor position as true.
                fragmentResult.value = ManageResultModel(_userRole.status, _userRole, true, true, null, null, null, null, null)
            } else {
                snackBar.showError(e)
            }
        }
    }
    //endregion

    //** HELP FUNCTIONS **
    private fun getAlreadyHandledMsg(context: Context, alreadyHandledBy: Int): String {
        // Maps the handled-by code to text: ACCEPTED and DECLINED get their own strings, and any
        // other value, including unknown codes, gets the generic one.
        val alreadyHandledMsg: String

        if (alreadyHandledBy == NoticePerformAction.ACCEPTED.value) {
            alreadyHandledMsg = context.getString(se.weltalor.android.tyra.R.string.tyra_handled_accepted)
        } else if (alreadyHandledBy == NoticePerformAction.DECLINED.value) {
            alreadyHandledMsg = context.getString(se.weltalor.android.tyra.R.string.tyra_handled_removed)
        } else {
            alreadyHandledMsg = context.getString(se.weltalor.android.tyra.R.string.tyra_handled)
        }

        return alreadyHandledMsg
    }

    //////////////////////////////////
    //region PUSH FUNCTIONS  ------- //
    //////////////////////////////////

    ////////////////////////////////////
    //PUSH: MULTI VALUE UPDATED
    private fun sendMultiPush() {
        // Targets the multi-user of the first active role in the current realm, not the role being
        // edited; nothing is sent if either is null.
        RealmController.currentRealm?.firstActive?.let { firstActive ->
            firstActive.schoolSubClass?.multiUser?.let { multiUser ->

                val array = getMultiInstallParams(multiUser.objectId)
                // Built from the same first-active role, so its school fields describe that role's
                // school.
                val pushData = getMultiQuery(firstActive)

                val params = hashMapOf<String, Any?>("array" to array, "pushData" to pushData)
                // Passing null as the callback means the outcome of this push is not observed.
                PushHelper.sendPushInBackground(params, null)

            }
        }
    }

    /**
     * The first filter selects installations whose currentMultiUser matches multiId. The second
     * excludes the installation whose deviceToken equals this device's, so the sending device is
     * not notified.
     */
    private fun getMultiInstallParams(multiId: String): List<List<Any>> {

        return arrayListOf(
            arrayListOf(PQKey.EQUALTO.value, "currentMultiUser", multiId, PQTable.INSTALLATION.value),
            listOf(PQKey.NOTEQUALTO.value, "deviceToken", ParseInstallation.getCurrentInstallation().getString("deviceToken"), PQTable.INSTALLATION.value)
        )
    }

    private fun getMultiQuery(userRole: UserRole): HashMap<String, Any?> {
        val data = hashMapOf<String, Any?>(
            "school_id" to userRole.schoolPointer!!.objectId,
            "school_name" to userRole.school,
            "school_display_name" to getSchoolName(getApplication<Application>(), userRole.school),
            "dest_type" to PDestType.TEACHER.value
        )

        // Builds a silent "updateMulti" push that carries only the school data map; the title,
        // body and argument slots are null.
        return PushHelper.getPushQuery(null, "updateMulti", null, null, null, null, null, "silentpush", data)
    }
    //endregion

    //////////////////////////////////
    //region INVITE PUSHS -------   //
    /////////////////////////////////

    ////////////////////////////////////
    //PUSH: A TEACHER ACCEPTED INVITE
    private fun sendPushForApproveInvitation(context: Context, userRole: UserRole) {
        // Sends the push to every installation whose currentUser is the target user; the result is
        // only logged.
        val staffParent = userRole.user
        val params = hashMapOf<String, Any?>("array" to setInstallationsParamsApproveInvitation(staffParent),
            "pushData" to getPushQueryApproveInvitation(context, userRole))

        PushHelper.sendPushInBackground(params) { error, _ ->
            if (error == null) {
                Timber.v("WENT WELL")
            } else {
                Timber.v("ERROR: %s %s", error.code, error.message)
            }
        }


    }

    private fun setInstallationsParamsApproveInvitation(staffParent: User): ArrayList<List<Any>> {
        // Falls back to the literal "1337" when the user has no objectId, so the filter list never
        // holds null.
        val currentUserID = staffParent.objectId ?: "1337"

        return arrayListOf(arrayListOf(PQKey.EQUALTO.value, "currentUser", currentUserID, PQTable.INSTALLATION.value))
    }

    private fun getPushQueryApproveInvitation(context: Context, userRole: UserRole): HashMap<String, Any?> {
        // The approve title uses the school display name from getSchoolName, while the activate,
        // pause and delete pushes pass the raw school name.
        val lockedSchoolName = getSchoolName(context, userRole.school)

        //Title replacment
        val params = arrayListOf<Any>(lockedSchoolName)
        // The !! on schoolPointer throws if the role has no school pointer. dest_type follows
        // isStaff, the same choice made for the notification.
        val data = hashMapOf<String, Any>("school_id" to userRole.schoolPointer!!.objectId,
            "school_name" to userRole.school,
            "school_display_name" to getSchoolName(context, userRole.school),
            "dest_type" to if (userRole.isStaff) PDestType.TEACHER.value else PDestType.PARENT.value
        )

        // Uses the active-invite title key with the regards body, with the school name as the
        // title argument.
        return PushHelper.getPushQuery(null, "invite", "PUSH_INVITE_ACTIVE_TITLE", null, "PUSH_INVITE_REGARDS_BODY", params, null, null, data)
    }
    //endregion


    ////////////////////////////////////
    //PUSH: USER WAS ACTIVATED
    private fun sendPushForActivate(context: Context, userRole: UserRole) {
        val staffParent = userRole.user
        val params = hashMapOf<String, Any?>("array" to setInstallationsParamsActivate(staffParent),
            "pushData" to getPushQueryActivate(context, userRole))

        PushHelper.sendPushInBackground(params) { error, _ ->
            if (error == null) {
                Timber.v("WENT WELL")
            } else {
                Timber.v("ERROR: %s %s", error.code, error.message)
            }
        }
    }

    private fun setInstallationsParamsActivate(staffParent: User): ArrayList<List<Any>> {
        // Same single currentUser filter and literal fallback as the approve variant.
        val currentUserID = staffParent.objectId ?: "1337"

        return arrayListOf(arrayListOf(PQKey.EQUALTO.value, "currentUser", currentUserID, PQTable.INSTALLATION.value))
    }

    private fun getPushQueryActivate(context: Context, userRole: UserRole): HashMap<String, Any?> {
        // Falls back to a string resource when the role has no school name.
        val lockedSchoolName = userRole.school ?: context.getString(se.weltalor.android.tyra.R.string.firstpage_school)

        //Title replacment
        val params = arrayListOf<Any>(lockedSchoolName)
        val data = hashMapOf<String, Any>("school_id" to userRole.schoolPointer!!.objectId,
            "school_name" to userRole.school,
            "school_display_name" to getSchoolName(context, userRole.school),
            "dest_type" to if (userRole.isStaff) PDestType.TEACHER.value else PDestType.PARENT.value
        )


        // Differs from the approve query only in the reactivated title key and in the raw school
        // name used as the title argument.
        return PushHelper.getPushQuery(null, "invite", "PUSH_INVITE_REACTIVATED_TITLE", null, "PUSH_INVITE_REGARDS_BODY", params, null, null, data)
    }
    //endregion


    ///////////////////////////
    //PAUSE & DELETE PUSH    //
    ///////////////////////////

    private fun sendPushForPauseAndDelete(context: Context, isPaused: Boolean, userRole: UserRole) {
        val staffParent = userRole.user
        // isPaused selects the title key; the installation filter built here does not depend on
        // it.
        val params = hashMapOf<String, Any?>("array" to setInstallationsParamsPauseAndDelete(context, staffParent, isPaused),
            "pushData" to getPushQueryPauseAndDelete(context, userRole, isPaused))

        PushHelper.sendPushInBackground(params) { error, _ ->
            if (error == null) {
                Timber.v("WENT WELL")

            } else {
                Timber.v("ERROR: %s %s", error.code, error.message)
            }
        }

    }

    private fun setInstallationsParamsPauseAndDelete(context: Context, staffParent: User, isPaused: Boolean): ArrayList<List<Any>> {
        // Same currentUser filter and literal fallback as the other invite pushes.
        val currentUserID = staffParent.objectId ?: "1337"

        return arrayListOf(arrayListOf(PQKey.EQUALTO.value, "currentUser", currentUserID, PQTable.INSTALLATION.value))
    }

    private fun getPushQueryPauseAndDelete(context: Context, userRole: UserRole, isPaused: Boolean): HashMap<String, Any?> {
        val lockedSchoolName = userRole.school ?: context.getString(se.weltalor.android.tyra.R.string.firstpage_school)

        //Title replacement
        val params = arrayListOf<Any>(lockedSchoolName)
        // The !! on schoolPointer throws if the role has no school pointer, so the push is never
        // built for such a role.
        val data = hashMapOf<String, Any>("school_id" to userRole.schoolPointer!!.objectId,
            "school_name" to userRole.school,
            "school_display_name" to getSchoolName(context, userRole.school),
            "dest_type" to if (userRole.isStaff) PDestType.TEACHER.value else PDestType.PARENT.value
        )
        // Pause uses the paused title and both cancel and delete use the deleted title; all three
        // share the more-info body key.
        val msgTitle = if (isPaused) "PUSH_INVITE_PAUSED_TITLE" else "PUSH_INVITE_DELETED_TITLE"


        return PushHelper.getPushQuery(null, "invite", msgTitle, null, "PUSH_INVITE_MOREINFO_BODY", params, null, null, data)
    }
//endregion


}

/*
 * Backs a screen listing the signed-in user's user roles, grouped into status sections, and
 * handles accepting and deleting those roles. For a user who is not a multi-user, init watches
 * RealmController's realms, flattens their user roles and loads departments when any role is
 * staff, then publishes the roles into mUserRoles. A second source regroups every published list
 * into mSortedUserRoles. The accept methods wrap a repository callback in a Deferred and pass it
 * to acceptUserRole, which handles loading state, snackbars, refreshes, notifications and staff
 * push. delete follows a similar callback path, and the private helpers build the push filter and
 * payload.
 */
package login.screens.myUserRoles

import android.app.Application
import android.app.NotificationManager
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseUser
import com.parse.SaveCallback

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import live_data.LoadingLiveData

import login.model.SortedUserRoles
import login.model.UserRoleStatus
import login.model.getSectionName
import login.model.getSectionStatus
import login.model.unsetInstallationForMulti

import model.Department
import model.SectionItemsWrapper
import model.User
import model.UserRole

import push.PDestType
import push.PQKey
import push.PQTable
import push.PushHelper

import repositories.DepartmentRepository
import repositories.NotificationRepository
import repositories.UserRoleRepositoryKotlin

import se.weltalor.android.tyra.R

import galrotro.SingleLiveEventKotlin
import galrotro.SnackBarMessage

import timber.log.Timber

import user_role.RealmController
import user_role.UserRolesLiveData

import util.ErrorUtils
import util.fetchAsNeeded
import util.fetchNow
import util.getSchoolName

class MyUserRolesViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Repositories are created per ViewModel from the application context, so they live as long as
     * this ViewModel.
     */
    private val mUserRoleRepository = UserRoleRepositoryKotlin(application)
    private val mDepRepository = DepartmentRepository(application)
    private val mNotificationRepository = NotificationRepository(application)

    /**
     * Filled only when at least one staff role exists; it stays null otherwise, and that null is
     * what SortedUserRoles receives.
     */
    private val mDepartments = MutableLiveData<List<Department>>()
    private val mUserRoles = UserRolesLiveData()
    /**
     * Rebuilt from scratch each time mUserRoles emits; it is the list the screen renders.
     */
    val mSortedUserRoles = MediatorLiveData<SortedUserRoles>()

    val mSnackBar = SnackBarMessage(application)
    val mLoading = LoadingLiveData()

    /**
     * One-shot signal used instead of removing the row locally when mRegister is false.
     */
    val mDeletedUserRole = SingleLiveEventKotlin<Boolean>()
    val updateUserDrawer = SingleLiveEventKotlin<Boolean>()

    /**
     * receiveAsFlow hands each element to a single collector, so only one collector sees each
     * dispatch request.
     */
    val callAppStateDispatch: Flow<Unit>
        get() = _callAppStateDispatch.receiveAsFlow()
    // Private Channel for internal emission
    private val _callAppStateDispatch = Channel<Unit>()

    val askForPushPermission: Flow<Unit>
        get() = _askForPushPermission.receiveAsFlow()
    /**
     * Rendezvous channel: the trySend in acceptUserRole drops the signal unless a collector is
     * already waiting.
     */
    private val _askForPushPermission = Channel<Unit>()

    /**
     * Chooses between the registration flow and the other flow: it decides whether notifications
     * are cancelled on each realm update and how a delete is reported.
     */
    var mRegister = true


    init {
        // Multi-users skip the Realm observation entirely: their installation is unset, an empty
        // list is published and loading is never switched on.
        if ((ParseUser.getCurrentUser() as User).isMultiUser) {
            unsetInstallationForMulti(application)
            mUserRoles.setUserRoles(emptyList())
        } else {
            // Stays on until roles are published or the department load fails.
            mLoading.loading(true)

            //observe RealmController, extract all userroles and cancel any notifications
            mUserRoles.addSource(RealmController.mRealmsLiveData) { realms ->
                if (mRegister) { //only cancel notifications when registering
                    // cancelAll clears every notification of the app, not only role-related ones,
                    // and it runs again on each realm emission.
                    val manager =
                        application.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                    manager?.cancelAll()
                }
                val userRoles = mutableListOf<UserRole>()

                // A null realm list gives an empty role list, which is published directly through
                // the else branch.
                realms?.forEach { realm -> realm.userRoles.forEach { userRole -> userRoles.add(userRole) } }

                // Departments are fetched only for staff roles. The role list is held back until
                // they arrive, so sections and departments appear together.
                if (userRoles.isNotEmpty() && userRoles.any { it.isStaff }) {
                    mDepRepository.loadDepartmentsForUserRoles(
                        userRoles = userRoles.filter { it.isStaff },
                        callback = object : DepartmentRepository.DepCallback {
                            override fun done(
                                deps: List<Department?>?,
                                e: ParseException?
                            ) {
                                mLoading.loading(false)
                                // On failure the roles are not published, so the sorted list keeps
                                // its previous value and only an error snack is shown.
                                if (e == null) {
                                    // Null department entries are dropped, and a null result
                                    // becomes an empty list.
                                    mDepartments.value = deps?.filterNotNull() ?: emptyList()
                                    mUserRoles.setUserRoles(userRoles)
                                } else {
                                    mSnackBar.sendSnack(
                                        false,
                                        ErrorUtils.getErrorMsg(getApplication(), e)
                                    )
                                }
                            }
                        })
                } else {
                    mLoading.loading(false)
                    mUserRoles.setUserRoles(userRoles)
                }
            }
        }

        // Example: roles with statuses A, P, A (P pending at school S) give two sections, [A: two
        // roles] and [P: one role]. The pending section name is built with "S".
        mSortedUserRoles.addSource(mUserRoles) { userRoles ->
            userRoles?.let {
                // Recomputed on every pass: it becomes true if any listed role is staff.
                mHasStaff = false
                val resultArr = ArrayList<SectionItemsWrapper<UserRole>>()
                val statusArr = ArrayList<Int>()

                val pendingRoles = userRoles.filter { it.status == UserRoleStatus.Pending.value }
                val schoolsSet = HashSet<String?>()
                // set.add returns false for repeats, so each pending school appears once, in
                // first-seen order. Names are joined with ", ".
                val schools = pendingRoles.filter { schoolsSet.add(it.school) }
                    .joinToString { it.schoolSubClass?.displaySchoolName ?: it.school }

                userRoles.forEach { userRole ->
                    if (userRole.isStaff) mHasStaff = true
                    // Sections are created in the order statuses first appear in the list.
                    if (!statusArr.contains(userRole.status)) { //new section
                        statusArr.add(userRole.status)
                        resultArr.add(
                            SectionItemsWrapper(
                                ArrayList(), getSectionName(
                                    userRole.status,
                                    getApplication(),
                                    schools
                                )
                            )
                        )
                    }
                    // The role is added to every section whose name equals its status's section
                    // name, so the lookup depends on getSectionName being stable for the same
                    // inputs.
                    resultArr.filter {
                        it.name == getSectionName(
                            userRole.status,
                            getApplication(),
                            schools
                        )
                    }
                        .forEach { it.list!!.add(userRole) }
                }

                // getSectionStatus maps a section name back to a sort key, so the order depends on
                // that reverse mapping.
                if (resultArr.size > 1) {
                    resultArr.sortBy {
                        getSectionStatus(
                            it.name,
                            getApplication(),
                            schools
                        )
                    }
                }
                // Takes whatever departments are loaded at this moment.
                mSortedUserRoles.value = SortedUserRoles(resultArr, mDepartments.value)
            }
        }
    }

    var mFromNotice = false
    var mHasStaff: Boolean = false

    fun acceptParentUserRole(
        userRoleId: String?,
        relation: String?,
        roleType: Int?,
        blog: Boolean,
        classList: Boolean
    ) {
        // Resolves the id against the currently published list, so an id not in that list ends in
        // the generic error snack.
        val userRole =
            (mUserRoles.value ?: emptyList()).firstOrNull { it.objectId == userRoleId }
        if (userRole != null && relation != null && roleType != null) {
            acceptUserRole(
                userRole = userRole,
                deferred = viewModelScope.async {
                    // Bridges the repository callback into a suspending result. The continuation
                    // is resumed once, with the save error or null.
                    suspendCoroutine { cont ->
                        mUserRoleRepository.acceptMyParentUserRole(
                            userRole,
                            relation,
                            roleType,
                            SaveCallback { e ->
                                if (e == null) {
                                    // The kid's flags are saved in a separate coroutine after the
                                    // role save. The Deferred resolves without waiting for this
                                    // save, and its outcome is not reported. The classList flag is
                                    // stored inverted as hiddenInClassList.
                                    viewModelScope.launch {
                                        val kidSubClass = userRole.kidSubClass.fetchAsNeeded()
                                        kidSubClass.canBeTaggedInBlog = blog
                                        kidSubClass.hiddenInClassList = !classList
                                        kidSubClass.saveInBackground()
                                    }
                                }
                                cont.resume(e)
                            })
                    }
                })
        } else {
            mSnackBar.sendSnack(false, ErrorUtils.getErrorMsg(getApplication(), null))
        }
    }

    fun acceptParentUserRole(userRole: UserRole, relation: String, roleType: Int) {
        acceptUserRole(
            userRole = userRole,
            deferred = viewModelScope.async {
                suspendCoroutine { cont ->
                    mUserRoleRepository.acceptMyParentUserRole(
                        userRole,
                        relation,
                        roleType,
                        SaveCallback { cont.resume(it) })
                }
            })
    }

    fun acceptTeacherUserRole(userRole: UserRole, schedInvisible: Boolean, department: Department?) {
        acceptUserRole(
            userRole = userRole,
            deferred = viewModelScope.async {
                suspendCoroutine { cont ->
                    mUserRoleRepository.acceptMyTeacherUserRole(userRole, schedInvisible, department,
                        SaveCallback { cont.resume(it) })
                }
            })
    }

    /**
     * All accept paths meet here. The saving flag is set before launch and cleared by the
     * completion handler on the main dispatcher, whether the job succeeds, fails or is cancelled.
     */
    private fun acceptUserRole(userRole: UserRole, deferred: Deferred<ParseException?>) {
        mLoading.saving(true)

        viewModelScope.launch {
            // Both values are read before awaiting, so they reflect the role's status from before
            // the save.
            val isNew = userRole.status == UserRoleStatus.New.value
            val successTxt = getSuccessTxt(userRole.status)
            val e = deferred.await()
            if (e != null) {
                mSnackBar.sendSnack(false, ErrorUtils.getErrorMsg(getApplication(), e))
            } else {

                // Directly activated roles are refetched and the app-state dispatch is requested.
                // They get no success snack, push prompt or staff notification.
                if (userRole.directActivation()) {
                    userRole.fetchNow()
                    // send suspends until a collector takes the element, so the refresh waits for
                    // the dispatch to be received.
                    _callAppStateDispatch.send(Unit)
                    mUserRoles.refresh()
                } else {
                    // Checked against the list from before the refresh: the prompt is requested
                    // only when no existing role is paused or active.
                    val showDialog =
                        (mUserRoles.value ?: emptyList()).none { it.isPausedOrActive() }
                    if (showDialog) { // first user role, enable push
                        _askForPushPermission.trySend(Unit)
                    }

                    mSnackBar.sendSnack(true, successTxt)
                    mUserRoles.refresh()

                    // Only roles that were New before the save produce a staff notification and an
                    // activation push.
                    if (isNew) { // create a message when a new userrole is created
                        mNotificationRepository.createNotification(
                            userRole,
                            PDestType.TEACHER.value,
                            toUser = false,
                            reactivated = false
                        )
                        sendPushFor(userRole, true) // send push to other staff-members
                    }
                }
            }
        }.invokeOnCompletion { runBlocking(Dispatchers.Main.immediate) { mLoading.saving(false) } }
    }

    /**
     * Example: a New role yields the accepted text, and any other status yields the saved text
     * followed by a thumbs-up emoji.
     */
    internal fun getSuccessTxt(userRoleStatus: Int): String {
        return if (userRoleStatus == UserRoleStatus.New.value)
            getApplication<Application>().getString(R.string.my_user_roles_accepted)
        else
            getApplication<Application>().getString(R.string.tyra_saved) + "👍"
    }

    /**
     * Deletes as a non-pending role. On success it always creates a staff notification and sends
     * the self-deleted push. The local update depends on mRegister.
     */
    fun delete(userRole: UserRole) {
        mLoading.deleting(true)

        mUserRoleRepository.deleteUserRole(
            context = getApplication(),
            pending = false,
            userRole = userRole,
            callback = { _, _, _, e ->
                mLoading.deleting(false)
                if (e == null) {
                    // In registration mode the row is removed from the published list; otherwise
                    // the screen is told through the one-shot event.
                    if (mRegister)
                        mUserRoles.removeUserRole(userRole)
                    else
                        mDeletedUserRole.value = true
                    mNotificationRepository.createNotification(
                        userRole,
                        PDestType.TEACHER.value,
                        toUser = false,
                        reactivated = false
                    )
                    sendPushFor(userRole, false)
                } else {
                    mSnackBar.sendSnack(false, ErrorUtils.getErrorMsg(getApplication(), e))
                }
            }
        )
    }

    /**
     * Fire-and-forget: the push result is only logged at verbose level and never reaches the user.
     */
    internal fun sendPushFor(userRole: UserRole, isActivate: Boolean) {

        PushHelper.sendPushInBackground(
            hashMapOf(
                "array" to setInstallationsParams(userRole),
                "pushData" to getPushQuery(userRole, isActivate, userRole.isStaff),
            )
        ) { e, response ->
            if (e == null) {
                Timber.v("WENT WELL")
            } else {
                Timber.v("ERROR: %s %s", e.code, e.message)
            }
        }
    }

    /**
     * Each entry is [comparison key, field, value, table]. The entries select installations not
     * belonging to the role's user, whose settings are non-parent, role_type 500 or 550, active,
     * with staff_invite_manage_push enabled and at the same school.
     */
    private fun setInstallationsParams(userRole: UserRole): ArrayList<List<Any?>> {
        val roleTypesAllowed = arrayListOf(500, 550)

        val mArray = ArrayList<List<Any?>>()

        mArray.add(
            arrayListOf(
                PQKey.NOTEQUALTO.value,
                "currentUser",
                userRole.user.objectId,
                PQTable.INSTALLATION.value
            )
        )
        mArray.add(
            arrayListOf(
                PQKey.EQUALTO.value,
                "is_parent",
                false,
                PQTable.USER_ROLE_SETTINGS.value
            )
        )
        mArray.add(
            arrayListOf(
                PQKey.CONTAINEDIN.value,
                "role_type",
                roleTypesAllowed,
                PQTable.USER_ROLE_SETTINGS.value
            )
        )
        mArray.add(
            arrayListOf(
                PQKey.EQUALTO.value,
                "status",
                UserRoleStatus.Active.value,
                PQTable.USER_ROLE_SETTINGS.value
            )
        )
        mArray.add(
            arrayListOf(
                PQKey.EQUALTO.value,
                "staff_invite_manage_push",
                true,
                PQTable.USER_ROLE_SETTINGS.value
            )
        )
        mArray.add(
            arrayListOf(
                PQKey.EQUALTO.value,
                "school",
                userRole.school,
                PQTable.USER_ROLE_SETTINGS.value
            )
        )

        return mArray
    }

    private fun getPushQuery(
        userRole: UserRole,
        isActivate: Boolean,
        isStaff: Boolean
    ): HashMap<String, Any> {

        // The body parameters are the user's first name, the relation or "-", and then either the
        // school name for staff or the kid's name.
        val manyParams: ArrayList<Any?>
        if (isStaff) {
            manyParams = arrayListOf(
                userRole.user.firstName,
                userRole.relation ?: "-",
                getSchoolName(getApplication(), userRole.school)
            )
        } else {
            val kid: ParseObject? = userRole.kid
            // A missing kid or kidName field yields an empty string.
            val kidName = kid?.get("kidName") ?: ""
            manyParams = arrayListOf(userRole.user.firstName, userRole.relation ?: "-", kidName)
        }

        val passover = HashMap<String, Any>()
        // schoolPointer is force-unwrapped, so a role without one throws here and no push is sent.
        passover["school_id"] = userRole.schoolPointer!!.objectId
        passover["school_name"] = userRole.school
        passover["school_display_name"] = getSchoolName(getApplication(), userRole.school)
        passover["dest_type"] = PDestType.TEACHER.value

        // The title key depends on whether this is an activation or a self-deletion, while the
        // body key is shared by both.
        return PushHelper.getPushQuery(
            null,
            "invite",
            if (isActivate) "PUSH_INVITE_PENDING_TITLE" else "PUSH_INVITE_SELF_DELETED_TITLE",
            null,
            "PUSH_INVITE_BETWEEN_BODY",
            manyParams,
            null,
            null,
            passover
        )
    }

    /**
     * Returns the last published list; it is null until init's sources have published one.
     */
    fun getUserRoles(): List<UserRole>? {
        return mUserRoles.value
    }
}

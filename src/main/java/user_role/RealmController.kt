package user_role

import android.content.Context
import androidx.lifecycle.asFlow
import base_data.BaseDataFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseUser
import bolts.Continuation
import bolts.Task
import custom.comparator.UserRolesOldestKidComparator
import enums.Territory
import java.time.ZoneId
import java.util.ArrayList
import java.util.Collections
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import model.DestType
import model.Pin
import model.Realm
import model.User
import model.UserRole
import push.PDestType
import timber.log.Timber
import util.getNow

/** Singleton holding the realms, the current realm and the current user role of the user.
 * The current school of the user determines how and what the user
 * should be able to access
 */
object RealmController {

    //All realms of the user
    var mRealms: List<Realm>? = null
    val mRealmsLiveData = RealmsLiveData()

    //Access all usable userRoles(user cannot access any for inactive realms)
    var mActiveRealms: List<Realm>? = null
    val mActiveRealmsLiveData = RealmsLiveData()

    //Access currently selected realm, current selected realm of user for what destination values they have access to
    var mCurrentRealm: Realm? = null
    val mCurrentRealmLiveData = RealmLiveData()

    //current user role - may come from either (staff, parent) based on app switching type determines what role to pick up
    var mCurrentUserRole: UserRole? = null
    val mCurrentUserRoleLiveData = UserRoleLiveData()

    private var mRealmSettings: RealmPersistence? = null
    //sp-ObjectId or pp
    private var mRealmSignature: String? = null

    var mExpectedRealm: Realm? = null
    var mPreviousRealm: Realm? = null
    var mCurrentRemoved: Boolean = false

    private val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

    private val timeZoneRealmHelper = TimeZoneRealmHelper()
    val currentTimeZone: ZoneId by timeZoneRealmHelper
    val currentRealm: Realm? get() = mCurrentRealm

    /**
     * The field is emitted first so a new collector gets the current role at once, before the
     * LiveData delivers. distinctUntilChanged drops the LiveData's repeat of the same value.
     * filterNotNull hides the unset or cleared state.
     */
    val currentUserRoleFlow: Flow<UserRole> get() = flow {
        emit(mCurrentUserRole)

        val currentUserRole = mCurrentUserRoleLiveData.asFlow() as Flow<UserRole?>

        emitAll(currentUserRole)
    }.distinctUntilChanged()
        .filterNotNull()

    /** Gets the user roles of the user
     * @param forceUpdate whether to force network call to base data holder or get from local
     * @param context app context for necessary operations
     * @return task with the user roles of the user
     */
    private fun getMyUserRoles(
        forceUpdate: Boolean,
        multiUser: Boolean,
        context: Context
    ): Task<List<UserRole>> {
        return Pin().fetchMyUserRoles(forceUpdate, multiUser, context)
            .continueWithTask { task -> task }
    }

    /** Extracts all the associated realms for the userRoles of the user
     * @param forceUpdate wether to force network call to base data holder
     * @param context app context for executing necessary actions
     */
    fun getRealms(
        context: Context,
        forceUpdate: Boolean,
        onlyActive: Boolean,
        callback: RealmCallback?
    ) {
        // Realms load only once unless forced. After an empty result mRealms is an empty list, not
        // null, so later unforced calls return the cached empty list.
        if (mRealms == null || forceUpdate) {
            val user: User = ParseUser.getCurrentUser() as User
            //get all user roles for user
            getMyUserRoles(forceUpdate, user.isMultiUser, context)
                .continueWith(
                    Continuation<List<UserRole>, Any?> { task1 ->
                        val realmList = arrayListOf<Realm?>()
                        val parentRealmUserRoles =
                            arrayListOf<ArrayList<UserRole>>()

                        if (!task1.isFaulted) {
                            if (task1.result != null) {
                                if (task1.result.isNotEmpty()) {

                                    // Parent roles sort ahead of staff roles, but staff realms are
                                    // added inside the loop and parent realms only after it. The
                                    // final order is therefore all staff realms in input order,
                                    // then one parent realm per school in first-seen order. The
                                    // single-user fallback in setCurrentRealmForUserRoleId takes
                                    // index 0 of the active subset, so this order decides the
                                    // default realm.
                                    val myUserRoles = task1.result.sortedBy { it.isStaff }

                                    for (myUserRole in myUserRoles) {
                                        if (myUserRole.isStaff) {
                                            val newRealm = Realm(
                                                arrayListOf(myUserRole),
                                                true,
                                                myUserRole.isActive
                                            )
                                            realmList.add(newRealm)
                                        } else {
                                            // Parent roles are grouped into one realm per school,
                                            // matched on the school of the group's first role. For
                                            // example, roles A1, B1, A2 (letters are schools) give
                                            // two groups, [A1, A2] and [B1]. Staff roles are never
                                            // grouped; each one gets its own realm.
                                            val parentRealm = parentRealmUserRoles.find { parent ->
                                                parent[0].school == myUserRole.school
                                            }

                                            if (parentRealm != null) {
                                                parentRealm.add(myUserRole)
                                            } else {
                                                parentRealmUserRoles.add(arrayListOf(myUserRole))
                                            }
                                        }
                                    }

                                    //create realm per parent role, (must have single root)
                                    if (parentRealmUserRoles.isNotEmpty()) {
                                        // A parent realm counts as active if any of its roles is
                                        // active.
                                        realmList.addAll(
                                            parentRealmUserRoles.map { d ->
                                                Realm(
                                                    d,
                                                    false,
                                                    isRealmActive(d)
                                                )
                                            }
                                        )
                                    }


                                    // set realm data layer: realms, active realms, current realm, current life data, current user....
                                    setRealmsObjects(
                                        context,
                                        realmList as List<Realm>
                                    )

                                    // This runs after setRealmsObjects so that mActiveRealms
                                    // already reflects the new list when onlyActive is set.
                                    callback?.done(
                                        if (onlyActive) mActiveRealms else realmList as List<Realm>,
                                        null
                                    )
                                } else {
                                    //no user roles for the current just remove all pref
                                    clearRealmController(context, true)
                                    setRealmsObjects(context, emptyList())
                                    callback?.done(null, null)
                                }
                            } else {
                                // A null result leaves every field unchanged and reports neither
                                // realms nor an error.
                                callback?.done(null, null)
                            }
                        } else {
                            callback?.done(null, task1.error as ParseException)
                        }
                    }
                )
        } else {
            callback?.done(
                if (onlyActive) mActiveRealms else mRealms,
                null
            )
        }
    }

    /** Extracts the parent realm for the user's currently selected realm.
     * @param context app context
     * @param callback once found callback to access the parent realm
     */
    fun getParentRealm(
        context: Context,
        callback: RealmCallback
    ) {
        // This requires a selected realm; it throws if mCurrentRealm is null.
        if (!mCurrentRealm!!.isStaff) {
            callback.done(arrayListOf(mCurrentRealm!!), null)
        } else {
            callback.done(null, null)
        }
    }

    /** Get all parent children ids for the currently active parent realms.
     * There is a chance that mActiveRealms might be null before the getRealms function has
     * been called, but it is very unlikely that this function would be called before the realms
     * have been set.
     * @return List containing the object ids for all the children in all the realms.
     */
    fun getMyChildrenIds(): ArrayList<String>? {
        val childIds = arrayListOf<String>()

        if (mActiveRealms != null) {
            for (myRealm in mActiveRealms!!) {
                //currently parent realm
                if (!myRealm.isStaff) {
                    //userRole held no children and we hit expected due to parent realm (cannot have staff  and parent per school)
                    for (ur in myRealm.activeUserRoles) {
                        // Roles with no kid_object_id are skipped.
                        val childId = ur.getString("kid_object_id")
                        if (childId != null) {
                            childIds.add(childId)
                        }
                    }
                }
            }
            // Every active parent realm is read. The result is an empty list if their roles carry
            // no kid ids, and null when realms are unloaded or no active parent realm exists.
            if (mActiveRealms!!.any { !it.isStaff }) return childIds
        }

        return null
    }

    /** Get all parent children department ids for the currently active parent realms.
     * There is a chance that mActiveRealms might be null before the getRealms function has
     * been called, but it is very unlikely that this function would be called before the realms
     * have been set.
     * @return List containing the object ids for all the children dep ids in all the realms.
     */
    fun getMyChildrenDepIds(): ArrayList<String>? {
        val childDepIds = arrayListOf<String>()

        if (mActiveRealms != null) {
            for (myRealm in mActiveRealms!!) {
                //parent realm
                if (!myRealm.isStaff) {
                    //userRole held no children and we hit expected due to parent realm (cannot have staff  and parent per school)
                    for (ur in myRealm.activeUserRoles) {
                        //must check for new category, dept
                        val parsekid: ParseObject? = ur.getParseObject("kid")
                        // Kids without a department pointer add nothing to the list.
                        if (parsekid != null) {
                            val pointer: ParseObject? =
                                parsekid.getParseObject("departmentPointer")
                            if (pointer != null) {
                                childDepIds.add(pointer.objectId)
                            }
                        }

                    }
                }
            }
            // This follows the same rule as getMyChildrenIds: every active parent realm, and
            // null when there is none.
            if (mActiveRealms!!.any { !it.isStaff }) return childDepIds
        }
        return null
    }


    /** Gets current user role based on type of user role for current base data: Staff<PP>, Parent<SP>, Both/Multi-User<SP, SP.
     * Comes from either current set user role or a search of realm with active paths based on the following parameters.
     * @param context app context
     * @param destType required to determine staff values and current set user role
     * is currently not null or to find the proper parent UserRole
     * @param callback for the found UserRole
     *
     */
    fun getCurrent(
        context: Context,
        destType: DestType?,
        kidId: String?,
        callback: UserRoleCallback
    ) {

        Timber.v("7373 KID ID: %s", kidId)

        // Without a destination, the stored role is returned only while it is active.
        if (destType == null) {
            Timber.v("7373 GET CURRENT GET CURRENT USER ROLE")
            //if the user role is active then send it back
            if (mCurrentUserRole != null && mCurrentUserRole!!.isActive) {
                callback.done(mCurrentUserRole, null)
            } else {
                callback.done(null, null)
            }
        } else {
            when (destType.destination) {
                PDestType.PARENT.value -> {
                    getParentUserRole(context, destType, kidId, callback)
                }
                PDestType.TEACHER.value -> {
                    getStaffUserRole(context, destType, callback)
                }
                PDestType.BOTH.value -> {
                    getBothUserRole(context, destType, callback)
                }
                else -> {
                    // An unknown destination value yields no role and no error.
                    callback.done(null, null)
                }
            }
        }
    }

    private fun getParentUserRole(
        context: Context,
        destType: DestType,
        kidId: String?,
        callback: UserRoleCallback
    ) {
        Timber.v("7373 GET CURRENT GET PARENT REALM")
        // onlyActive is true and the call is not forced, so cached realms are used when present.
        getRealms(context, false, true) { retrievedRealms, parseException ->
            var foundParentRealm = false
            if (parseException == null) {
                if (retrievedRealms != null) {
                    if (retrievedRealms.size > 0) {
                        for (realm in retrievedRealms) {
                            // Only active parent realms are searched. A null kidId never matches.
                            if (realm.isActive && !realm.isStaff) {
                                for (ur in realm.activeUserRoles) {
                                    if (kidId != null && kidId == ur.kidObjId) {
                                        callback.done(ur, null)
                                        foundParentRealm = true
                                        break
                                    }
                                }
                            }
                        }
                        if (foundParentRealm) {
                            return@getRealms
                        }
                    }
                } else {
                    callback.done(null, null)
                    return@getRealms
                }
            } else {
                callback.done(null, parseException)
                return@getRealms
            }
            callback.done(null, null)
        }
    }


    private fun getStaffUserRole(
        context: Context,
        destType: DestType?,
        callback: UserRoleCallback
    ) {
        Timber.v("7373 GET CURRENT GET STAFF REALM")
        getRealms(context, false, true) { retrievedRealms, parseException ->
            var foundStaffRole = false
            if (parseException == null) {
                if (retrievedRealms != null) {
                    if (retrievedRealms.size > 0) {
                        for (realm in retrievedRealms) {
                            if (realm.isActive && realm.isStaff) {
                                val user: User = ParseUser.getCurrentUser() as User
                                for (ur in realm.activeUserRoles) {
                                    // Multi-user matches the role that is currently selected, by
                                    // objectId. Single-user matches by school name from destType.
                                    if (user.isMultiUser
                                        && mCurrentUserRole?.objectId == ur.objectId
                                    ) {
                                        callback.done(ur, null)
                                        foundStaffRole = true
                                        break
                                    } else if (!user.isMultiUser
                                        && destType?.schoolName == ur.school
                                    ) {
                                        callback.done(ur, null)
                                        foundStaffRole = true
                                        break
                                    }
                                }
                            }
                        }

                        if (foundStaffRole) {
                            return@getRealms
                        }
                    }
                } else {
                    callback.done(null, null)
                    return@getRealms
                }
            } else {
                callback.done(null, parseException)
                return@getRealms
            }
            callback.done(null, null)
        }
    }

    private fun getBothUserRole(
        context: Context,
        destType: DestType?,
        callback: UserRoleCallback
    ) {
        Timber.v("7373 GET CURRENT GET BOTH REALM")
        // A current role at the requested school is returned directly, without loading realms.
        if (mCurrentUserRole != null && mCurrentUserRole?.school == destType?.schoolName) {
            Timber.v("7373 BOTH SEND BACK CURRENT USER: %s", mCurrentUserRole?.objectId)
            callback.done(mCurrentUserRole, null)

        } else {
            getRealms(context, false, true) { retrievedRealms, parseException ->
                val user: User = ParseUser.getCurrentUser() as User
                var foundBothRole = false
                val bothSingleUserUrs: ArrayList<UserRole> = arrayListOf()
                if (parseException == null) {
                    if (retrievedRealms != null && retrievedRealms.size > 0) {
                        for (realm in retrievedRealms) {
                            if (realm.isActive) {
                                for (ur in realm.activeUserRoles) {

                                    if (user.isMultiUser
                                        && mCurrentUserRole?.objectId == ur.objectId
                                    ) {
                                        callback.done(ur, null)
                                        foundBothRole = true
                                        Timber.v("7373 BOTH UR MULTI ID: %s", ur.objectId)
                                        break
                                    } else if (!user.isMultiUser
                                        && destType?.schoolName == ur.school
                                    ) {
                                        //normal school directions && okay to have one staff and parent role
                                        bothSingleUserUrs.add(ur)
                                        Timber.v("7373 BOTH UR ID: %s", ur.objectId)
                                        foundBothRole = true
                                    }
                                }
                            }
                        }

                        if (foundBothRole) {
                            // In the multi-user case the match was already delivered inside the
                            // loop.
                            if (!user.isMultiUser) {
                                bothSingleUserReturnHighestRoleType(
                                    bothSingleUserUrs,
                                    callback,
                                    null
                                )
                            }
                            return@getRealms
                        }
                    }
                } else {
                    callback.done(null, parseException)
                    return@getRealms
                }
                callback.done(null, null)
            }
        }
    }


    private fun bothSingleUserReturnHighestRoleType(
        bothSingleUserUrs: ArrayList<UserRole>,
        callback: UserRoleCallback,
        e: ParseException?
    ) {

        //staff picked no matter which position
        val staffRole = bothSingleUserUrs.asSequence().filter { ur -> ur.isStaff }.firstOrNull()
        if (staffRole != null) {
            callback.done(staffRole, e)
        } else {
            callback.done(bothSingleUserUrs.firstOrNull(), e)
        }
    }

    /** Gets currently active UserRole for the notifications to be admin-ed from..bound just to parent.
     * @param context app context
     * @param kidIds kid ids in decend position are we access must already be update to have items accessable it is assumed this is the case
     * @param callback to access userRole when found
     */
    fun getUserRoleForKid(
        context: Context,
        kidIds: List<String>,
        callback: UserRoleCallback
    ) {
        // Only the first role whose child matches any of kidIds is delivered. The error from
        // loading is passed on only when nothing matched.
        var foundUserRole = false
        getRealms(context, false, true) { retrievedRealms, pe ->

            for (realm in retrievedRealms.orEmpty()) {

                if (!realm.isStaff) {
                    for (userRole in realm.activeUserRoles) {

                        if (userRole.child != null) {
                            for (kidId in kidIds) {

                                if (userRole.child?.objectId == kidId) {

                                    //return the first found
                                    if (!foundUserRole) {
                                        callback.done(userRole, null)
                                        foundUserRole = true
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (!foundUserRole) {
                callback.done(null, pe)
            }
        }
    }

    /**Returns the oldest child by bdate based on the parent realm
     * @param activeUserRoles for this realm
     */
    private fun getMyOldestChildFromParentRealmUserRoles(activeUserRoles: List<UserRole>): UserRole {

        // This sorts the passed list in place rather than a copy. An empty list throws
        // IndexOutOfBoundsException, so the realm must have at least one active role.
        Collections.sort(activeUserRoles, UserRolesOldestKidComparator())
        return activeUserRoles[0]
    }

    /**
     * Set the current selected user role from picker or start up.
     * @param context app context
     * @param userRole to set
     */
    fun setCurrent(context: Context, userRole: UserRole) {
        // The field is set before the LiveData, so currentUserRoleFlow's initial read already sees
        // the new role.
        mCurrentUserRole = userRole
        mCurrentUserRoleLiveData.setUserRole(userRole)
        timeZoneRealmHelper.setTimeZone(userRole)

        // Crash reports are tagged with the selected role id and its school.
        crashlytics.setUserId(userRole.objectId)
        crashlytics.setCustomKey("school", userRole.school)

        // The parent id is written only for parent roles. current_user_role_id is always
        // overwritten, and it is the key setRealmsObjects reads to restore the selection.
        if (!userRole.isStaff) {
            val pref = context.getSharedPreferences("1002", Context.MODE_PRIVATE)
            pref?.edit()?.putString("current_parent_user_role_id", userRole.objectId)?.apply()
        }

        //set the current parent | staff user role id
        val pref = context.getSharedPreferences("1002", Context.MODE_PRIVATE)
        pref?.edit()?.putString("current_user_role_id", userRole.objectId)?.apply()

        val pref3 = context.getSharedPreferences("1002", Context.MODE_PRIVATE)
        pref3?.edit()?.putString("school", userRole.school)?.apply()
        Timber.v("997700 SET CURRENT IS: %s", userRole.objectId)
    }

    /** Called one the scope of the realm and userroles have been acquired.. set the realm objects of the controller
     * @param context app context
     * @param realms to set
     */
    private fun setRealmsObjects(context: Context, realms: List<Realm>) {
        //set realms for the caller to handle and access always
        mRealms = realms

        //set only active realms
        mActiveRealms = realms.filter { realm -> realm.isActive }
        // A saved selection is restored only when some realm is active; otherwise all selection
        // state and saved ids are cleared.
        if (mActiveRealms!!.isNotEmpty()) {
            //only set current realm if active is available
            val pref = context.getSharedPreferences("1002", Context.MODE_PRIVATE)
            // The id is null when nothing was saved. findCurrent then matches only a role whose
            // objectId is null.
            val setCurrentId = pref?.getString("current_user_role_id", null)
            setCurrentRealmForUserRoleId(context, setCurrentId)
        } else {
            //ensure no active realm for lesser component
            setNoActiveRealm(context)
        }

        mRealmsLiveData.setRealms(realms)
        mActiveRealmsLiveData.setRealms(realms.filter { realm -> realm.isActive })

        val pref = context.getSharedPreferences("1002", Context.MODE_PRIVATE)
        val pEditor = pref.edit()
        val user = ParseUser.getCurrentUser() as User
        // This records the user's updateUserRoles value and the time the roles were last loaded.
        pEditor.putInt("update_user_roles", user.updateUserRoles).apply()
        pref.edit().putLong("time_since_check_update", getNow()).apply()
    }

    /**find the correct current realm landing according to what was saved by user as last
     * or if not then pick a default and set as the current user role and current realm
     * @param context context for DB operations
     * @param currentId actual previous user role or null said user role no longer exists will then re-pick current user role
     */
    fun setCurrentRealmForUserRoleId(context: Context, currentId: String?) {
        val setRealm = findCurrent(currentId)
        // This is true only when a realm was selected before but the saved role id is no longer in
        // any active realm.
        mCurrentRemoved = (setRealm == null && mCurrentRealm != null)

        val user = ParseUser.getCurrentUser() as User
        if (user.isMultiUser) {
            if (setRealm
                != null
            ) {//Normal scenario much switching out of profiles via multi user in settings.. or startup
                setCurrentRealm(context, setRealm)
            } else {//previous last current realm was a parent/ staff profile no longer available
                setNoActiveRealm(context)
            }
        } else if (!user.isMultiUser) {
            //Parent or staff... pick the first realm as current since there is only one
            val realmPosition = setRealm ?: mActiveRealms!![0]
            setCurrentRealm(context, realmPosition)
        }
    }

    /**Sets the current realm for the activity scope @see ::setCurrent
     * @param context app context
     * @param realm to be set for the scope
     */
    fun setCurrentRealm(
        context: Context,
        realm: Realm,
        resetRealm: Boolean = false,
        tryAgain: Boolean = false
    ) {
        //only re-run if prev realm isn't the same
        val realmChanged = mCurrentRealm != realm || tryAgain

        //save previous realm to we can access that controllers local data
        if (mRealmSettings != null ) {
            realmPersistence(context)?.save(context)
        }
        mRealmSettings = null

        // A retry keeps the earlier previous realm. On first selection, with no role set yet,
        // there is no previous realm to record.
        if (mCurrentUserRole != null && !tryAgain) {
            //new realm can query the local data of the previous one
            mPreviousRealm = mCurrentRealm
        }

        mCurrentRealm = realm
        mCurrentRealmLiveData.setRealm(realm)

        // A staff realm holds exactly one role, as built in getRealms. A parent realm defaults to
        // the role of its oldest child. An empty activeUserRoles throws in either branch.
        val currentUserRole = if (mCurrentRealm!!.isStaff) {
            realm.activeUserRoles[0]
        } else {
            getMyOldestChildFromParentRealmUserRoles(realm.activeUserRoles)
        }

        mExpectedRealm = realm
        setCurrent(context, currentUserRole)

        val controller = BaseDataFactory.getBaseDataController(context)

        /** Multi-user refreshes the base data when already initialized, otherwise switches realm;
         * single users reset or switch the realm.
         */
        val user = ParseUser.getCurrentUser() as User
        // A multi-user whose base data controller is already initialized gets a refresh; otherwise
        // the realm is switched. Single users reset instead of switching when resetRealm is set.
        if (user.isMultiUser) {
            if (controller.isInitialized()) {//Want to make sure no overlapping across base data across multi-user
                controller.refreshMulti(realmChanged)
            } else {
                controller.switchRealm(realmChanged)
            }
        } else if (!user.isMultiUser) {//Parent or staff... only one realm
            if (resetRealm) {
                controller.resetRealm()
            } else {
                controller.switchRealm(realmChanged)
            }
        }
    }

    /**Whether there is an available realm where userRole tree is complete @see::Realm->activeUserRoles
     * @return true if there is at least one active realms available to the user
     */
    fun realmAvailable(): Boolean {
        if (mRealms != null) {
            // This checks all realms, not only active ones, and is false before the first load.
            return mRealms!!.any { realm -> realm.hasActiveUserRoles() }
        }
        return false
    }

    /** Active Realm based on all active user roles
     * Does not have id for own scope thus need to determine via query not referencing db
     * @param userRoles in relative path for the realm
     * @return true if realm is active false otherwise
     */
    private fun isRealmActive(userRoles: List<UserRole>): Boolean {
        // An empty list is never active.
        return if (userRoles.isNotEmpty()) {
            for (ur in userRoles) {
                if (ur.isActive) {
                    return true
                }
            }
            false
        } else {
            //empty list
            false
        }
    }

    /** Whether the user has staff rights for any of the active realms
     * @return true if any staff found false otherwise
     */
    fun hasStaffRights(): Boolean {
        return mActiveRealms?.any { realm -> realm.isStaff } ?: false
    }

    /**Parent rights for the user based on the active realms
     * @return true if there is a parent realm false otherwise
     */
    fun hasParentRights(): Boolean {
        return mActiveRealms?.any { realm -> !realm.isStaff } ?: false
    }

    /**Get all School Names for the user roles of the active realms
     * @return schools names of the user roles of the active realms
     */
    fun getActiveSchools(): List<String> {
        // Each school name appears once per role, so schools can repeat; null school names are
        // dropped.
        return mActiveRealms?.flatMap { (userRoles) ->
            userRoles.mapNotNull { userRole -> userRole.school }
        } ?: emptyList()
    }

    /** Search current users realm and find the given current realm found by the previous user role found in settings
     * @param currentId user role object id
     * @return current realm that contains the user role as a part of its realm field set
     */
    private fun findCurrent(currentId: String?): Realm? {
        // This requires realms to be loaded; mActiveRealms must be non-null.
        return mActiveRealms!!.firstOrNull { realm ->
            realm.activeUserRoles.find { ur -> ur.objectId == currentId } != null
        }
    }


    /** Set the Controllers realm data obects to null for cases where there is no mCurrentRealm
     * found from the persisted data. Clear everything.
     * @param context app context
     */
    fun setNoActiveRealm(context: Context) {
        //good chance another context is still holding reference and executing...
        BaseDataFactory.sBaseDataController = null
        mCurrentRealm = null
        mCurrentRealmLiveData.clear()

        //must clear set objects and realm no user role can access any realm
        mCurrentUserRole = null
        mCurrentUserRoleLiveData.clear()
        mRealmSettings = null
        mRealmSignature = null

        //set expect to null given no current realm exists
        mExpectedRealm = null
        mPreviousRealm = null

        val pref = context.getSharedPreferences("1002", Context.MODE_PRIVATE)
        pref?.edit()?.remove("current_parent_user_role_id")?.apply()

        val pref2 = context.getSharedPreferences("1002", Context.MODE_PRIVATE)
        pref2?.edit()?.remove("current_user_role_id")?.apply()

        val pref3 = context.getSharedPreferences("1002", Context.MODE_PRIVATE)
        pref3?.edit()?.remove("school")?.apply()
    }

    /** Clear Data not in initial state here just all null values given a realm is not user
     * @param context app context
     * @param clearPref if logout if should clear shared prefs ow no
     */
    fun clearRealmController(context: Context, clearPref: Boolean) {

        //good chance another context is still holding reference
        BaseDataFactory.sBaseDataController = null
        // Everything is reset, so the next getRealms call reloads even when not forced.
        mRealms = null
        mRealmsLiveData.clear()
        mActiveRealms = null
        mActiveRealmsLiveData.clear()
        mCurrentRealm = null
        mCurrentRealmLiveData.clear()

        //must clear set objects and realm no user role can access any realm
        mCurrentUserRole = null
        mCurrentUserRoleLiveData.clear()
        mRealmSettings = null
        mRealmSignature = null

        //set expect to null given no current realm exists
        mExpectedRealm = null
        mPreviousRealm = null

        mCurrentRemoved = false

        if (clearPref) {
            val pref = context.getSharedPreferences("1002", Context.MODE_PRIVATE)
            pref?.edit()?.remove("current_parent_user_role_id")?.apply()

            val pref2 = context.getSharedPreferences("1002", Context.MODE_PRIVATE)
            pref2?.edit()?.remove("current_user_role_id")?.apply()

            val pref3 = context.getSharedPreferences("1002", Context.MODE_PRIVATE)
            pref3?.edit()?.remove("school")?.apply()
        }
    }

    /**Based on the current realm get a signature to distinguish the current users personal
     * local data from currently selected realm.
     * @return sp-[schoolPointer] when staff pp when parent
     */
    private fun getRealmSignature(): String {
        // The signature is "sp-" plus the school pointer id for staff, and "pp" for every parent
        // realm. For example, staff at school pointer "s1" gives "sp-s1". All parent realms of one
        // user share the single "pp" store.
        mRealmSignature = if (mCurrentRealm!!.isStaff) {
            "sp-${mCurrentUserRole?.schoolPointer?.objectId}"
        } else {
            "pp"
        }
        return mRealmSignature!!
    }

    private fun sharedPrefsPrefix(): String {
        // With user "u1" and staff signature "sp-s1", this gives "user_u1_realm_sp-s1". If the
        // role or its user is null, Kotlin string concatenation inserts the text "null".
        return "user_" + mCurrentUserRole?.user?.objectId + "_realm_" + getRealmSignature()
    }

    fun realmPersistence(context: Context): RealmPersistence? {
        // The instance is built lazily from the current role and kept until setCurrentRealm or a
        // clear resets it.
        if (mRealmSettings == null) {
            mRealmSettings = RealmPersistence(sharedPrefsPrefix(), context)
        }
        return mRealmSettings
    }

    /**Get the current digit representing the Territory of subscription from the current
     * users selected realm.
     * @return territory digit
     */
    fun getCurrentTerritory(): Int {
        // This requires a current user role; it throws if none is set.
        return mCurrentUserRole!!.schoolSubClass.territory
    }

    fun getCurrentTerritoryEnum(): Territory {
        return mCurrentUserRole!!.schoolSubClass.territoryEnum
    }

    /**Whether the user has only parent realms
     * @return true if there are no staff realms otherwise false if any staff realm
     */
    fun hasOnlyParentRealms() =
        mActiveRealms?.all { realm -> !realm.isStaff } ?: throw IllegalStateException("RealmController must have Active Realms")

    /**
     * This throws before realms are loaded, like hasOnlyParentRealms.
     */
    fun hasParentRealm() =
        mActiveRealms?.any { realm -> !realm.isStaff } ?: throw IllegalStateException("RealmController must have Active Realms")

    fun getTimeZone(destType: DestType? = null): ZoneId {
        return timeZoneRealmHelper.getTimeZone(destType)
    }

    suspend fun getTimeZone(context: Context, destType: DestType? = null): ZoneId {
        return timeZoneRealmHelper.getTimeZone(context, destType)
    }
}

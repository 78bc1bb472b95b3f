/*
 * Reads and writes "user_roles" records through Parse, covering lookups by user, school, id or
 * status, and changes that accept, pause, archive or regroup roles. Read methods either pass a
 * query straight to a caller's FindCallback or, as suspend functions, return a ParseResponse
 * through the findAll/findOne helpers. Each write method changes fields on the given object,
 * stamps lastModified, then calls saveInBackground. On success it invalidates the base data
 * controller's user roles before calling back; on failure it reverts the object. The school and
 * local roles come from RealmController, and pending invites first go through
 * NotificationRepository, whose flags decide whether this class still saves the role.
 */
package repositories

import android.content.Context

import base_data.BaseDataFactory

import com.parse.FindCallback
import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.SaveCallback

import enums.ArchiveState

import interfaces.FetchUserRoleSettingsCallback

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import login.model.UserRoleStatus

import model.Department
import model.SchoolSubClass
import model.User
import model.UserRole

import timber.log.Timber

import user_role.RealmController

import util.ParseResponse
import util.findAll
import util.findOne
import util.translateRelationToSwe

/**
 * The constructor context is used for cache invalidation, realm lookup and relation translation,
 * though the accept and delete methods take their own context for the notification step.
 */
class UserRoleRepositoryKotlin(val context: Context) {

    /**
     * Matches every role of the user in any school, archived or not, and includes "kid" so the
     * callback can read the child without another fetch.
     */
    fun loadUserRolesForUser(
            user: User,
            callback: FindCallback<UserRole>) {

        val query: ParseQuery<UserRole> = ParseQuery<UserRole>("user_roles")
                .whereEqualTo("user", user)
                .include("kid")

        query.findInBackground(callback)
    }
    /**
     * Both the school pointer and the school name string must match, so a role whose pointer is
     * right but whose stored name differs is left out.
     */
    suspend fun loadUserRolesForUser(user: User, school: SchoolSubClass): ParseResponse<List<UserRole>> {
        val query: ParseQuery<UserRole> = ParseQuery(UserRole::class.java)
                .whereEqualTo("user", user)
                .whereEqualTo("school_pointer", school)
                .whereEqualTo("school", school.name)
        return query.findAll()
    }
    /**
     * Gathers the ids of roles held locally, then refetches those rows from the server together
     * with their user extras, settings, primary department and school.
     */
    fun fetchUserRolesAndSettings(isMultiUser: Boolean, callback: FetchUserRoleSettingsCallback) {

        val localUserRoles: MutableList<UserRole> = mutableListOf()

        if (isMultiUser){
            val current = RealmController.currentRealm
            // In multi-user mode only the current realm's firstActive role is used, and a null
            // current realm throws here.
            localUserRoles.add(current!!.firstActive)
        } else {
            // Otherwise every active role in every active realm is collected; a null realm list
            // leaves the id list empty.
            RealmController.mActiveRealms?.forEach {
                it.userRoles.forEach {
                    if (it.isActive())
                        localUserRoles.add(it)
                }
            }
        }

        val query: ParseQuery<UserRole> = ParseQuery<UserRole>("user_roles")
                .whereContainedIn("objectId", localUserRoles.map { it.objectId })
                .include("kid")
                .include("user.user_extra")
                .include("user_role_setting")
                .include("staff_primary_dep")
                .include("school_pointer")

        // The result is reported as (true, null, list) for a non-empty list, (false, null, null)
        // for an empty or null result, and (false, e, null) on error, with the exception as the
        // second argument.
        query.findInBackground { remoteUserRoles, e ->
            if (e == null) {
                if (remoteUserRoles != null && !remoteUserRoles.isEmpty()) {
                    callback.fetched(true, null, remoteUserRoles)
                } else {
                    callback.fetched(false, null, null)
                }
            } else {
                callback.fetched(false, e, null)
            }
        }
    }

    /**
     * Waits for the current realm to resolve, then queries roles with the given status in that
     * realm's school that have a user and are neither archived nor alternative contacts.
     */
    fun manageLoadUserRoles(
            userRoleStatus: Int,
            callback: FindCallback<UserRole>) {

        RealmController.getCurrent(context, null, null) { current, e ->
            if (e == null) {

                if (current != null) {
                    val query: ParseQuery<UserRole> = ParseQuery<UserRole>("user_roles")
                            .whereEqualTo("status", userRoleStatus)
                            .whereEqualTo("school_pointer", current.schoolPointer)
                            .whereExists("user")
                            .setLimit(1000)
                            .whereDoesNotExist("archive_state")
                            .whereDoesNotExist("alternative_contact")
                            .include("person")
                            .include("person.givenName")
                            .include("person.familyName")
                            .include("person.civicNo")
                            .include("user.user_extra")
                            .include("user.firstName")
                            .include("user.lastName")
                            .include("user.userName")
                            .include("user.user_nin")
                            .include("kid")
                            .include("staff_primary_dep")
                    Timber.v("7575 GET CUUURRRENT FROM REALM")
                    query.findInBackground(callback)
                } else {
                    // With no current realm the callback gets neither a list nor an error, so
                    // callers must accept a null list with a null exception.
                    callback.done(null, null)
                }
            } else {
                Timber.v("USER ROLE SAVE ERROR RESULT FAULTED")
                callback.done(null, e)
            }
        }
    }
    /**
     * Filters on school, presence of a user, not archived, no alternative contact and role_type
     * other than 410. No status filter is applied, so any status value passes.
     */
    suspend fun loadActiveOrPausedUserRolesForSchoolPointer(schoolPointer: SchoolSubClass): ParseResponse<List<UserRole>> {
        val query: ParseQuery<UserRole> = ParseQuery<UserRole>("user_roles")
                .whereEqualTo("school_pointer", schoolPointer)
                .whereExists("user")
                .whereDoesNotExist("archive_state")
                .whereDoesNotExist("alternative_contact")
                .whereNotEqualTo("role_type", 410)
                .include("user.user_extra")
                .include("user.user_nin")
                .include("kid")
                .include("staff_primary_dep")
                .setLimit(1000)

        return query.findAll()
    }
    /**
     * Uses the same filters as the school-wide load plus the objectId, so an archived role or one
     * with role_type 410 is not found even when the id is correct.
     */
    suspend fun loadRoleFromRoleId(schoolPointer: SchoolSubClass, userRoleId: String): ParseResponse<UserRole> {
        val query: ParseQuery<UserRole> = ParseQuery<UserRole>("user_roles")
                .whereEqualTo("school_pointer", schoolPointer)
                .whereExists("user")
                .whereEqualTo("objectId", userRoleId)
                .whereDoesNotExist("archive_state")
                .whereDoesNotExist("alternative_contact")
                .whereNotEqualTo("role_type", 410)
                .include("user.user_extra")
                .include("user.user_nin")
                .include("kid")
                .include("staff_primary_dep")
                .setLimit(1000)
        return query.findOne()
    }
    /**
     * Finds an unarchived role by id within a school name and loads the alternative_contact
     * pointer with it. Unlike the school-pointer lookups, this one does not exclude alternative
     * contacts.
     */
    suspend fun loadUserRoleWithAltContact(userRoleId: String, schoolName: String): ParseResponse<UserRole> {
        val query: ParseQuery<UserRole> = ParseQuery<UserRole>("user_roles")
                .whereEqualTo("school", schoolName)
                .whereEqualTo("objectId", userRoleId)
                .whereDoesNotExist("archive_state")
                .include("alternative_contact")
                .setLimit(10)

        return query.findOne()
    }
    /**
     * Same lookup as the alternative-contact version, but it includes the full user object
     * instead.
     */
    suspend fun loadUserRoleWithUserNin(userRoleId: String, schoolName: String): ParseResponse<UserRole> {
        val query: ParseQuery<UserRole> = ParseQuery<UserRole>("user_roles")
                .whereEqualTo("school", schoolName)
                .whereEqualTo("objectId", userRoleId)
                .whereDoesNotExist("archive_state")
                .include("user")
                .setLimit(10)
        return query.findOne()
    }

    /**
     * The callback's first Boolean is true only when the notification step reports the invite as
     * handled, and only then is localMu passed on. For example, pending with localUr true
     * invalidates and returns false without saving, while pending with handled false activates and
     * saves.
     */
    fun acceptUserRoleInvite(context: Context, pending: Boolean, userRole: UserRole, callback: (Boolean, statusCode: Int, localMu: UserRole?, e: ParseException?) -> Unit) {
        if (pending) {
            NotificationRepository(context).savePendingNotification(context, userRole, true) { localUr, handled, resCode, localMu, e ->
                if (e == null) {
                    if (localUr) {
                        BaseDataFactory.getBaseDataController(context).invalidateAllIUserRoles()
                        callback(false, resCode, null, null)
                    } else if (!handled) {
                        // The role and its setting are both set to Active so that the two records
                        // agree once saved.
                        userRole.setStatus(UserRoleStatus.Active.value)
                        userRole.userRoleSetting.status = UserRoleStatus.Active.value
                        userRole.lastModified = Date()
                        userRole.saveInBackground { e ->
                            if (e == null) {
                                BaseDataFactory.getBaseDataController(context).invalidateAllIUserRoles()
                                callback(false, resCode, null, null)
                            } else {
                                // Reverting drops the unsaved status and date changes, so the
                                // in-memory role matches the server again.
                                userRole.revert()
                                callback(false, resCode, null, e)
                            }
                        }
                    } else {
                        BaseDataFactory.getBaseDataController(context).invalidateAllIUserRoles()
                        callback(true, resCode, localMu, null)
                    }
                } else {
                    callback(false, resCode, null, e)
                }
            }
        } else {
            // Without a pending notification the role is activated directly, and the status code
            // is reported as 0 because no notification call produced one.
            userRole.setStatus(UserRoleStatus.Active.value)
            userRole.userRoleSetting.status = UserRoleStatus.Active.value
            userRole.lastModified = Date()

            userRole.saveInBackground { e ->
                if (e == null) {
                    BaseDataFactory.getBaseDataController(context).invalidateAllIUserRoles()
                    callback(false, 0, null, e)
                } else {
                    userRole.revert()
                    callback(false, 0, null, e)
                }
            }
        }
    }

    /**
     * Archives the role rather than deleting its row, by setting archive_state to HISTORIC and
     * stripping invite and staff fields. These edits happen before branching, so every path that
     * does not save must revert them.
     */
    fun deleteUserRole(context: Context, pending: Boolean, userRole: UserRole, callback: (Boolean, statusCode: Int, localMu: UserRole?, e: ParseException?) -> Unit) {

        userRole.lastModified = Date()
        userRole.setArchiveState(ArchiveState.HISTORIC.value)
        // The removals only change the local object and are persisted by the later
        // saveInBackground.
        removeUserRoleValuesForDelete(userRole)

        if (pending) {

            NotificationRepository(context).savePendingNotification(context, userRole, false) { _, handled, resCode, localMu, e ->
                if (e == null) {
                    if (!handled) {

                        // For non-staff roles this also unlinks the role from the child's
                        // relatives and withdraws the school's parent-role ACL before the save.
                        if(!userRole.getIsStaff()){
                            removeUserRoleFromChild(userRole)
                            removeParentACLFromUserRole(userRole)
                        }

                        userRole.saveInBackground { e ->

                            if (e == null) {
                                // The setting is deleted only after the archived role is saved, so
                                // a failed save keeps the role with its setting.
                                userRole.userRoleSetting?.deleteInBackground { e ->
                                    if (e != null) {
                                        // If the immediate delete fails, deleteEventually queues
                                        // it so the SDK retries later.
                                        userRole.userRoleSetting.deleteEventually()
                                    }
                                }
                                // Runs after the archived role is saved, so the cloud function
                                // sees the role already archived.
                                setUserACLS(userRole)
                                BaseDataFactory.getBaseDataController(context).invalidateAllIUserRoles()
                                callback(false, resCode, null, null)
                            } else {
                                userRole.revert()
                                if(!userRole.getIsStaff())
                                    // Only non-staff roles touched the child, so only then is the
                                    // child's pending relatives removal discarded.
                                    userRole.getChild().revert()
                                callback(false, resCode, null, e)
                            }
                        }
                    } else {
                        // When the notification step handled the deletion, this role is never
                        // saved, so the archive edits are reverted and the caller gets true with
                        // localMu.
                        userRole.revert()
                        callback(true, resCode, localMu, null)
                    }
                } else {
                    userRole.revert()
                    callback(false, resCode, null, e)
                }
            }
        } else {
            if(!userRole.getIsStaff()){
                removeUserRoleFromChild(userRole)
                removeParentACLFromUserRole(userRole)
            }

            userRole.saveInBackground { e ->
                if (e == null) {
                    // As in the pending path, the setting is only deleted after the archived role
                    // has been saved.
                    userRole.userRoleSetting?.deleteInBackground { e ->
                        if (e != null) {
                            userRole.userRoleSetting.deleteEventually()
                        }
                    }
                    setUserACLS(userRole)
                    BaseDataFactory.getBaseDataController(context).invalidateAllIUserRoles()
                    callback(false, 0, null, null)
                } else {
                    userRole.revert()
                    if(!userRole.getIsStaff())
                        userRole.getChild().revert()
                    callback(false, 0, null, e)
                }
            }
        }
    }

    /**
     * Calls the removeUserFromRoles cloud function with the user's id, the school name and, when
     * present, kid_object_id. Errors are only logged and never reach the delete callback.
     */
    private fun setUserACLS(userRole: UserRole){
        val params = hashMapOf<String, String>(
                "userId" to userRole.user.objectId,
                "schoolName" to userRole.school)
        val kidObjId = userRole.kidObjId
        if (kidObjId != null) {
            params.put("kid_object_id", kidObjId)
        }
        ParseCloud.callFunctionInBackground("removeUserFromRoles", params, FunctionCallback<Any> { _, e -> if (e != null) Timber.e(e) })
    }

    /**
     * Removes eight fields so that an archived role keeps no status, token, invite note, staff
     * flags, primary department or multi-user link.
     */
    private fun removeUserRoleValuesForDelete(userRole: UserRole) {

        userRole.remove("gen_token")
        userRole.remove("status")
        userRole.remove("staff_schedule_invisible")
        userRole.remove("staff_schedule_responsable")
        userRole.remove("staff_sensetive_info_bool")
        userRole.remove("invite_note")
        userRole.remove("staff_primary_dep")
        userRole.remove("multi_user")
    }

    /**
     * The child is reverted first, so any unsaved edits on it are discarded and only the removal
     * of this role from "relatives" is left to save with the role.
     */
    private fun removeUserRoleFromChild(userRole: UserRole) {
        val userRoles = arrayListOf<UserRole>(userRole)
        userRole.child?.apply {
            revert()
            removeAll("relatives", userRoles)
        }
    }

    /**
     * The role key is the school pointer's objectId plus "_p", so a school id "abc" gives "abc_p".
     * The ACL is changed only when that key has read access, and a role without an ACL throws at
     * the `!!`.
     */
    private fun removeParentACLFromUserRole(userRole: UserRole) {

        val roleName = userRole.getACL()!!
        val keyName = userRole.getSchoolPointer().getObjectId() + "_p"
        if (roleName.getRoleReadAccess(keyName)) {
            roleName.setRoleReadAccess(keyName, false)
            roleName.setRoleWriteAccess(keyName, false)
            userRole.setACL(roleName)
        }
    }

    /**
     * Sets Paused on both the role and its setting and reports only the save outcome through the
     * SaveCallback.
     */
    fun pauseUserRole(userRole: UserRole, callback: SaveCallback) {
        userRole.status = UserRoleStatus.Paused.value
        userRole.userRoleSetting.status = UserRoleStatus.Paused.value
        userRole.lastModified = Date()

        userRole.saveInBackground { e ->
            if (e == null) {
                BaseDataFactory.getBaseDataController(context).invalidateAllIUserRoles()
                callback.done(null)
            } else {
                userRole.revert()
                callback.done(e)
            }
        }
    }

    /**
     * Runs on the IO dispatcher, so the callback fires from the save's completion rather than the
     * calling thread. Only a New status moves to Pending, and any other status is kept as is.
     */
    fun acceptMyParentUserRole(userRole: UserRole, relation: String, roleType: Int, callback: SaveCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            userRole.relation = translateRelationToSwe(relation, context)
            userRole.roleType = roleType
            if (userRole.status == UserRoleStatus.New.value) {
                userRole.status = UserRoleStatus.Pending.value
                userRole.userRoleSetting.status = UserRoleStatus.Pending.value
            }
            userRole.lastModified = Date()
            userRole.saveInBackground { e ->
                if (e == null) {
                    BaseDataFactory.getBaseDataController(context).invalidateAllIUserRoles()
                    // The user is saved without a callback, so a failure there is not reported to
                    // the caller.
                    userRole.user.saveInBackground()
                    callback.done(null)
                } else {
                    userRole.revert()
                    userRole.user?.revert()
                    callback.done(e)
                }
            }
        }
    }

    /**
     * A given department becomes a "dep_con" pointer created from its id without fetching; a null
     * department clears the primary department field instead.
     */
    fun acceptMyTeacherUserRole(userRole: UserRole, schedInvisible: Boolean, department: Department?, callback: SaveCallback) {
        userRole.staffScheduleInvisible = schedInvisible
        if (department != null){
            userRole.primaryDep = ParseObject.createWithoutData("dep_con", department!!.id)
        } else {
            userRole.remove("staff_primary_dep")
        }
        if (userRole.status == UserRoleStatus.New.value) {
            userRole.status = UserRoleStatus.Pending.value
            // The setting is updated only when it is non-null, unlike the parent path, which
            // assumes it exists.
            userRole.userRoleSetting?.status = UserRoleStatus.Pending.value
        }
        userRole.lastModified = Date()
        userRole.saveInBackground { e ->
            if (e == null) {
                BaseDataFactory.getBaseDataController(context).invalidateAllIUserRoles()
                callback.done(null)
            } else {
                userRole.revert()
                callback.done(e)
            }
        }
    }

    /**
     * Returns active roles with role_type of at least 430 in the current realm's school, excluding
     * archived and alternative-contact rows. No limit is set, so the server's default query limit
     * applies.
     */
    fun getStaffForSchool(
            callback: (List<UserRole>?, ParseException?) -> Unit) {

        RealmController.getCurrent(context, null, null) { current, e ->
            if (e == null) {

                if (current != null) {
                    val query: ParseQuery<UserRole> = ParseQuery<UserRole>("user_roles")
                            .whereEqualTo("status", UserRoleStatus.Active.value)
                            .whereEqualTo("school_pointer", current.schoolPointer)
                            .whereGreaterThanOrEqualTo("role_type", 430)
                            .whereDoesNotExist("archive_state")
                            .whereDoesNotExist("alternative_contact")
                            .include("user.user_extra")
                            .include("multi_user.user_extra")
                            .include("staff_primary_dep")

                    // The query's list and error are passed through unchanged, so an empty list
                    // with a null error means no staff matched.
                    query.findInBackground { userRoles, e ->
                        callback(userRoles, e)
                    }
                } else {
                    callback(null, null)
                }
            } else {
                Timber.v("USER ROLE SAVE ERROR RESULT FAULTED")
                callback(null, e)
            }
        }
    }

    /**
     * Compares each staff role with the selected ids. A selected role without a multi-user gets
     * multiUser, and an unselected role that has one loses it; for example, with roles A (none)
     * and B (set) and only A selected, both change. A selected role already linked to another
     * multi-user is left unchanged, and only the changed roles are saved.
     */
    fun addRemoveUserRolesFromMultiUser(staffUserRoles: List<UserRole>?, selectedUserRoles: HashSet<String>, multiUser: User?, callback: SaveCallback){

        val staffUserRolesToUpdate: MutableList<UserRole> = mutableListOf()

        staffUserRoles?.forEach { staffUserRole ->

            if (selectedUserRoles.contains(staffUserRole.objectId) && staffUserRole.multiUser == null) {
                staffUserRole.multiUser = multiUser
                staffUserRolesToUpdate.add(staffUserRole)
            } else if (!selectedUserRoles.contains(staffUserRole.objectId) && staffUserRole.multiUser != null) {
                staffUserRole.remove("multi_user")
                staffUserRolesToUpdate.add(staffUserRole)
            }
        }

        ParseObject.saveAllInBackground(staffUserRolesToUpdate) { e ->
            if (e == null) {
                callback.done(null)
            } else {
                // On failure every changed role is reverted, so the local objects return to their
                // pre-call assignments.
                for (userRole in staffUserRolesToUpdate) {
                    userRole.revert()
                }
                callback.done(e)
            }
        }
    }

    /**
     * Reports success first, then the list, then the error.
     */
    interface FetchCallback {
        fun fetched(ok: Boolean, userRoles: List<UserRole>?, e: ParseException?)
    }

}

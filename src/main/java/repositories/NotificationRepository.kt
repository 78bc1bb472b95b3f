/*
 * Sends invite notifications through a Parse cloud function and resolves pending manage
 * notifications when a user role is accepted or declined. createNotification works out the creator
 * id and passes it to onSendNotification, which builds the cloud parameters; it returns nothing
 * and only logs the outcome. savePendingNotification first loads the current role, then the newest
 * matching notification, then marks that notification as performed on the server. It copies the
 * result into the local Notice store and reports back through a five-argument callback. Every step
 * runs in a background callback, so results arrive asynchronously.
 */
package repositories

import android.content.Context
import com.parse.FunctionCallback
import com.parse.GetCallback
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser
import enums.NoticePerformAction
import java.util.Date
import kotlin.jvm.functions.Function5
import login.model.UserRoleStatus
import model.User
import model.UserRole
import milenex.Notice
import milenex.NoticeController
import timber.log.Timber
import user_role.RealmController

/**
 * The context is used by the RealmController and NoticeController lookups.
 */
class NotificationRepository(val context: Context) {
    fun createNotification(
        userRole: UserRole,
        destTypeNum: Int,
        toUser: Boolean,
        reactivated: Boolean
    ) {
        val currentUser = ParseUser.getCurrentUser() as User
        // For multi-user accounts the creator is the user of the current role from
        // RealmController. If that lookup fails or returns no role, the failure is logged and
        // nothing is sent.
        if (currentUser.isMultiUser) {
            RealmController.getCurrent(context, null, null)
            { currentRole: UserRole?, e: ParseException? ->
                if (e == null && currentRole != null) {
                    onSendNotification(
                        userRole,
                        destTypeNum,
                        toUser,
                        reactivated,
                        currentRole.user.objectId
                    )
                } else {
                    Timber.v("FAILED SENDING NOTIFICATION")
                }
            }
        } else {
            onSendNotification(
                userRole,
                destTypeNum,
                toUser,
                reactivated,
                currentUser.objectId
            )
        }
    }

    private fun onSendNotification(
        userRole: UserRole,
        destTypeNum: Int,
        toUser: Boolean,
        reactivated: Boolean,
        currentUserId: String?
    ) {
        // Without a creator id nothing is sent and nothing is logged.
        if (currentUserId == null)
            return

        // extraInfo holds the same status as userRoleStatus, wrapped in a one-element list.
        val dictionary = hashMapOf<String, Any?>(
            "schoolName" to userRole.school,
            "schoolId" to userRole.schoolPointer.objectId,
            "creatorId" to currentUserId,
            "originId" to userRole.objectId,
            "dest_type" to destTypeNum,
            "userRoleStatus" to userRole.status,
            "extraInfo" to arrayListOf(userRole.status)
        )
        // The optional keys are added only when their flag is true, so when a flag is false the
        // key is left out rather than sent as false.
        if (reactivated) {
            dictionary["reactivated"] = true
        }
        if (toUser) {
            dictionary["userId"] = userRole.user.objectId
        }
        // Fire-and-forget: the cloud function's result is only logged, and the caller is never
        // told whether the call succeeded.
        ParseCloud.callFunctionInBackground(
            "createInviteNotification",
            dictionary,
            FunctionCallback { r: String?, e: ParseException? ->
                if (e == null) {
                    Timber.v("818129 MANAGE NOTIFICATION SENT: OK")
                } else {
                    Timber.v("818129 ERROR MANAGE NOTIFICATION %s %s", e.code, e.toString())
                }
            })
    }

    /**
     * Callback arguments, in order: whether this call performed the action, whether it was already
     * performed and the role is Active, the stored action code (0 if unknown), the earlier
     * performer, and the save error. Failed lookups and a missing notification all arrive as
     * (false, false, 0, null, null).
     */
    fun savePendingNotification(
        context: Context,
        userRole: UserRole,
        isSave: Boolean,
        callback: (Boolean, Boolean, Int, UserRole?, ParseException?) -> Unit
    ) {
        // A non-null current role is required because it is recorded as the performer.
        RealmController.getCurrent(context, null, null)
        { userRoleCurrent: UserRole?, e: ParseException? ->
            if (e == null) {
                if (userRoleCurrent != null) {
                    val list: MutableList<UserRole> = mutableListOf()
                    list.add(userRole)
                    val query = ParseQuery.getQuery<ParseObject>("notifications")
                    // The single-element list matches only notifications whose origin is this
                    // role.
                    query.whereContainedIn("origin", list)
                    query.whereEqualTo("module", 99)
                    // Descending createdAt together with getFirstInBackground picks the newest
                    // matching notification.
                    query.addDescendingOrder("createdAt")
                    query.include("origin")
                    query.include("performer")
                    query.getFirstInBackground(GetCallback { notificationObj: ParseObject?, ex: ParseException? ->
                        if (ex == null) {
                            if (notificationObj != null) {
                                // All three fields must be set. If any one is missing, the
                                // notification counts as pending and gets overwritten below.
                                val hasPerformed = notificationObj["performer"] != null &&
                                        notificationObj["perform_action"] != null &&
                                        notificationObj["readAt"] != null

                                val action =
                                    if (isSave) NoticePerformAction.ACCEPTED.value else NoticePerformAction.DECLINED.value
                                if (!hasPerformed) {
                                    // Accepting sets Active and declining sets None. These changes
                                    // are only in memory: the role is not saved here and is
                                    // reverted if the notification save fails.
                                    val status = if (isSave) UserRoleStatus.Active.value
                                    else UserRoleStatus.None.value
                                    userRole.status = status
                                    userRole.userRoleSetting.status = status
                                    userRole.lastModified = Date()

                                    // When declining, the status key is removed from the role
                                    // rather than kept as None.
                                    if (!isSave && userRole.status == UserRoleStatus.None.value) {
                                        userRole.remove("status")
                                    }
                                    notificationObj.put("readAt", Date())
                                    notificationObj.put("performer", userRoleCurrent)
                                    notificationObj.put("perform_action", action)
                                    // The local Notice is updated only after the server save
                                    // succeeds.
                                    notificationObj.saveInBackground { error: ParseException? ->
                                        if (error == null) {
                                            // make changes to local db
                                            val notice = findPendingNotificationFromLocal(
                                                context, userRole
                                            )
                                            if (notice != null) {
                                                notice.readAt = Date()
                                                notice.performer = userRoleCurrent
                                                notice.performAction = action
                                                // Lowers the local unread count for the notice that
                                                // was just handled.
                                                decrementReadCountForSingleNotice(notice.module)
                                            }
                                            callback.invoke(true, false, 0, null, null)
                                        } else {
                                            // saving failed: undo the local changes
                                            notificationObj.revert()
                                            // Reverting both objects drops their unsaved edits,
                                            // including the role status set above. This is the
                                            // only path that passes an exception to the callback.
                                            userRole.revert()
                                            callback.invoke(false, false, 0, null, error)
                                        }
                                    }
                                } else {
                                    // The action was already performed elsewhere, so the stored
                                    // action is reused, or 0 if none is stored.
                                    val actionFinal =
                                        if (notificationObj["perform_action"] != null)
                                            notificationObj.getInt("perform_action")
                                        else 0

                                    val notice =
                                        findPendingNotificationFromLocal(context, userRole)
                                    if (notice != null) {
                                        notice.readAt = notificationObj.getDate("readAt")
                                        notice.performer =
                                            notificationObj.getParseObject("performer") as UserRole
                                        notice.performAction = actionFinal
                                        decrementReadCountForSingleNotice(notice.module)
                                    }

                                    // For example, if the role is still Active the callback gets
                                    // (false, true, action, performer); otherwise it gets (false,
                                    // false, action, null).
                                    if (userRole.status != UserRoleStatus.Active.value) {
                                        callback.invoke(false, false, actionFinal, null, null)
                                    } else {
                                        callback.invoke(
                                            false,
                                            true,
                                            actionFinal,
                                            notice?.performer,
                                            null
                                        )
                                    }
                                }
                            } else {
                                // notification obj not found
                                callback.invoke(false, false, 0, null, null)
                            }
                        } else {
                            // fail to get notification obj
                            callback.invoke(false, false, 0, null, null)
                        }
                    })
                } else {
                    callback.invoke(false, false, 0, null, null)
                }
            } else {
                callback.invoke(false, false, 0, null, null)
            }
        }
    }

    /**
     * Lowers the NoticeController count for module 99, the same module the savePendingNotification
     * query filters on.
     */
    private fun decrementReadCountForSingleNotice(module: Int) {
        NoticeController.getDefaultController(context).decrementNotice(99)
    }

    /**
     * Looks up the local Notice by the role's objectId. A null result makes callers skip their
     * local updates.
     */
    private fun findPendingNotificationFromLocal(
        context: Context,
        userRole: UserRole
    ): Notice? {
        return NoticeController.getDefaultController(context)
            .findManageNotificationFromUserRoleId(userRole.objectId)
    }
}

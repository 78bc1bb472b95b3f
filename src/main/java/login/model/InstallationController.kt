/*
 * Keeps the current Parse installation in step with whoever is signed in. It writes device and OS
 * details, the user or role's user as currentUser, and the user role settings tied to the
 * installation, and it clears those fields again. Writes go through saveInBackground, and most of
 * them fall back to saveEventually when that fails. The private preferences file "1002" holds a
 * show_push flag that the multi-user set and unset paths toggle. It also holds a time_since_check
 * stamp, written after a last_modified save succeeds.
 */
package login.model

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.parse.FunctionCallback
import com.parse.ParseACL
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseInstallation
import com.parse.ParseUser
import model.User
import model.UserRole
import model.UserRoleSetting
import timber.log.Timber
import util.getNow
import java.util.Date

/**
 * Ties the installation to the signed-in user: currentUser is set to the user's objectId, and the
 * ACL grants read and write to that user alone. The cast throws if no user is signed in.
 */
fun updateInstallationAtLogin() {
    ParseInstallation.getCurrentInstallation().apply {
        put("os_version", Build.VERSION.SDK_INT)
        // device is written only when both build fields are non-null, so a missing one leaves any
        // earlier value in place.
        if (Build.MODEL != null && Build.MANUFACTURER != null) {
            put("device", "${Build.MANUFACTURER} ${Build.MODEL}")
        }
        put("last_modified", Date())
        val user = ParseUser.getCurrentUser() as User
        put("currentUser", user.objectId)
        val acl = ParseACL()
        acl.setWriteAccess(user, true)
        acl.setReadAccess(user, true)
        setACL(acl)
        // If the background save fails, the same changes are queued with saveEventually so they
        // are retried later.
        saveInBackground { e ->
            if (e != null) {
                saveEventually()
            }
        }
    }
}

/**
 * Writes nothing when the signed-in user is multi-user; otherwise it stores the settings of every
 * role passed in.
 */
fun updateInstallation(userRoles: List<UserRole>) {
    val user = ParseUser.getCurrentUser() as User
    if (!user.isMultiUser) {
        ParseInstallation.getCurrentInstallation().apply {
            put("os_version", Build.VERSION.SDK_INT)
            if (Build.MODEL != null && Build.MANUFACTURER != null) {
                put("device", "${Build.MANUFACTURER} ${Build.MODEL}")
            }
            put("last_modified", Date())
            // Roles whose setting is null are dropped, so three roles where one has no setting
            // store two settings.
            put("user_role_settings", userRoles.filterNot {
                it.userRoleSetting == null
            }.map {
                it.userRoleSetting
            })

            remove("currentUserName")
            // first() throws on an empty list, so at least one role must be passed. Only the first
            // role's user becomes currentUser.
            val student = userRoles.first().user
            if (student != null) {
                put("currentUser", student.objectId)
            }
            saveInBackground { e ->
                if (e != null) {
                    saveEventually()
                }
            }
        }
    }
}

// Returns null when no user role or no context was given
fun updateInstallationForMultiUser(context: Context?, userRole: UserRole?): Unit? {
    return userRole?.run {
        ParseInstallation.getCurrentInstallation().apply {
            // The labels let the loop below use return@l1 to abandon the installation update
            // without saving, while execution still goes on to the preferences write after apply.
            run l1@{
                apply l2@{
                    val roleSettings: List<UserRoleSetting>? = getList<UserRoleSetting>("user_role_settings")
                    // Skip the update when this role setting is already stored
                    if (!roleSettings.isNullOrEmpty()) {
                        for (s in roleSettings) {
                            if (s.objectId == userRoleSetting?.objectId) return@l1
                        }
                    }
                    put("os_version", Build.VERSION.SDK_INT)
                    if (Build.MODEL != null && Build.MANUFACTURER != null) {
                        put("device", "${Build.MANUFACTURER} ${Build.MODEL}")
                    }
                    put("last_modified", Date())
                    // Replaces any stored settings with a one-element list, so the installation
                    // follows a single role; a null setting is stored as a list holding null.
                    put("user_role_settings", listOf(userRole.userRoleSetting))
                    // currentMultiUser keeps the signed-in account's objectId, while currentUser
                    // below takes the role's user.
                    put("currentMultiUser", ParseUser.getCurrentUser().objectId)
                    remove("currentUserName")
                    val student = userRole.user
                    if (student != null) {
                        put("currentUser", student.objectId)
                    }
                    saveInBackground { e ->
                        if (e != null) {
                            saveEventually()
                        }
                    }
                }
            }
        }
        // show_push is set to true even when the update was skipped because the setting was
        // already stored.
        context?.getSharedPreferences("1002", Context.MODE_PRIVATE)?.edit()?.apply {
            putBoolean("show_push", true)
        }?.apply()
    }
}

/**
 * Installation fields are cleared and saved only when currentUser is set. Every call with a
 * non-null context still resets show_push and cancels all shown notifications.
 */
fun unsetInstallationForMulti(context: Context?) {
    ParseInstallation.getCurrentInstallation().apply {
        if (getString("currentUser") != null) {
            remove("currentUser")
            remove("currentUserName")
            remove("user_role_settings")
            saveInBackground { e ->
                if (e != null) {
                    saveEventually()
                }
            }
        }
    }

    context?.getSharedPreferences("1002", Context.MODE_PRIVATE)?.edit()?.apply {
        putBoolean("show_push", false)
    }?.apply()

    (context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.cancelAll()
}

/**
 * Strips the user, device and other listed keys and opens the ACL to public read and write,
 * releasing the record from any one user. The save result goes straight to done, with no
 * saveEventually fallback.
 */
fun removeInstallation(done: (ParseException?) -> Unit = {}) {
    ParseInstallation.getCurrentInstallation().apply {
        remove("currentMultiUser")
        remove("currentUser")
        remove("currentUserName")
        remove("device")
        remove("os_version")
        remove("needRoles")

        remove("box")
        remove("boxNone")
        remove("blogg")
        remove("bloggDepartments")
        remove("checkinouten")
        remove("document")
        remove("events")
        remove("eventsType")
        remove("eventsDepartments")
        remove("isParent")
        remove("user_role_settings")
        remove("kids")
        remove("kids_schedule")
        remove("notis")
        remove("portfolio")
        remove("school")
        remove("sick")

        // Public access replaces the single-user ACL that updateInstallationAtLogin sets, so
        // whoever signs in next can write this installation again.
        val acl = ParseACL()
        acl.setPublicReadAccess(true)
        acl.setPublicWriteAccess(true)
        setACL(acl)

        saveInBackground { e ->
            done(e)
        }
    }
}

/**
 * Clears the installation through the cloud function clearCurrentInstallation, keyed by its
 * objectId, instead of a local save. The returned installation is ignored and only the error
 * reaches done.
 */
fun removeInstallationCloud(done: (ParseException?) -> Unit = {}) {
    @Suppress("UNCHECKED_CAST")
    ParseCloud.callFunctionInBackground(
            "clearCurrentInstallation", hashMapOf("objectId" to ParseInstallation.getCurrentInstallation()
            .objectId), FunctionCallback<ParseInstallation> { returnedInstallation, e ->
        done(e)
    })
}
/**
 * Refreshes last_modified and os_version and drops currentUserName. time_since_check is stored
 * only after a successful save, so a failed save keeps the previous stamp.
 */
fun writeLastModified(context: Context) {
    if (ParseInstallation.getCurrentInstallation() != null) {
        ParseInstallation.getCurrentInstallation().apply {
            put("last_modified", Date())
            put("os_version", Build.VERSION.SDK_INT)
            remove("currentUserName")
            saveInBackground { e ->
                if (e == null) {
                    Timber.v("9922 LAST MODIFIED SAVED FOR INSTALLATION")
                    context.getSharedPreferences("1002", Context.MODE_PRIVATE)
                            .edit().putLong("time_since_check", getNow()).apply()
                }
            }
        }
    }
}

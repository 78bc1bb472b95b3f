/*
 * Logs the user out as a chain of callbacks, so each step starts only after the one before has
 * finished. It saves the realm persistence when one is active, calls removeInstallation, reverts
 * and logs out the Parse user, then clears local state and calls loggedOut last. Local state
 * covers the notice controller, realm controller, last error, notifications, shared preferences,
 * web storage and pinned Parse objects. createUserState writes into the same preferences file
 * "1002" that removeSharedPreferences clears. It copies the current user's update counters into
 * that file.
 */
package login.model

import android.app.NotificationManager
import android.content.Context
import android.webkit.WebStorage
import app_controller.AppController
import com.parse.ParseObject
import com.parse.ParseUser
import milenex.NoticeController
import timber.log.Timber
import user_role.RealmController

fun logoutUserAndEvaluate(context: Context, loggedOut: () -> Unit) {

    saveBeforeLogout(context) {
        removeInstallation { e ->
            ParseUser.getCurrentUser()?.revert()
            // Local cleanup runs on both branches below, so loggedOut is reached whether or not
            // installation removal reported an error e.
            ParseUser.logOutInBackground {

                // Decides on the result of the installation removal, not of the logout
                if (e == null) {
                    logoutRemove(context) {
                        loggedOut()
                    }
                } else {
                    // When installation removal failed, removeInstallationCloud must call back
                    // before cleanup starts.
                    removeInstallationCloud {
                        logoutRemove(context) {
                            loggedOut()
                        }
                    }
                }
            }
        }
    }
}

/**
 * Saves only when prevIsActive is true and a current realm exists. func then runs straight after,
 * so the callback fires in both cases.
 */
private fun saveBeforeLogout(context: Context, func: () -> Unit) {

    if (AppController.prevIsActive() && RealmController.currentRealm != null) {

        // The !! throws if realmPersistence returns null even though currentRealm is set.
        val persistence = RealmController.realmPersistence(context)!!
        persistence.save(context)
    }
    func()
}


/**
 * Resets controllers, notifications, preferences and web storage, then unpins cached Parse
 * objects. func is called from the unpin callback for "my_user_roles".
 */
internal fun logoutRemove(context: Context, func: () -> Unit) {

    NoticeController.getDefaultController(context).setNoticeControllerNull()
    RealmController.clearRealmController(context, false)

    AppController.mLastError = null

    (context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.cancelAll()

    removeSharedPreferences(context)

    val webStorage = WebStorage.getInstance()
    webStorage.deleteAllData()

    // This unpin is not awaited, so func may run before "curriculums" has finished unpinning.
    ParseObject.unpinAllInBackground("curriculums")
    // func is called on success and on failure alike, so logout never stalls on an unpin error.
    // The log line runs after func.
    ParseObject.unpinAllInBackground("my_user_roles") { e ->
        if (e == null) {
            /* Successfully unpinned items */
            func()
            Timber.v("UNPINNING ALL ITEMS WENT WELL")
        } else {
            /* Failed to unpin items */
            func()
            Timber.v("ERROR %s : %s", e.code, e.message)
        }
    }
}

/**
 * Removes the shared preferences stored except for the following values: email, phone number, beta dialog flag and os
 */
private fun removeSharedPreferences(context: Context) {

    val prefs = context.getSharedPreferences("1002", android.content.Context.MODE_PRIVATE)
    val email = prefs.getString("email_saved", null)
    val phone = prefs.getStringSet("loginPhoneNumber", null)
    val isFirst = prefs.getBoolean("seen_beta_dialog", false)
    val os = prefs.getInt("os", 0)


    // Clearing comes first so the saved values are written back into an emptied file. Each apply
    // is queued in call order, so the restores land after the clear.
    prefs.edit().clear().apply()

    email?.let {

        prefs.edit().putString("email_saved", it).apply()
    }

    phone?.let {
        prefs.edit().putStringSet("loginPhoneNumber", it).apply()
    }

    // Only a true flag is restored, since an absent key already reads as false.
    if (isFirst) {

        prefs.edit().putBoolean("seen_beta_dialog", true).apply()
    }


    // os is always rewritten, so a missing key comes back stored as 0.
    prefs.edit().putInt("os", os).apply()
}

/**
 * Each update key gets the user's int field, or 0 when the field is absent. tyra_feed_version is
 * always reset to 0. This assumes a current Parse user exists, because getCurrentUser() is not
 * null-checked.
 */
fun createUserState(context: Context) {

    val sharedPreferences = context.getSharedPreferences("1002", Context.MODE_PRIVATE)

    sharedPreferences.edit().putInt("update_kids", if (ParseUser.getCurrentUser().get("update_kids") != null) ParseUser.getCurrentUser().getInt("update_kids") else 0).apply()
    sharedPreferences.edit().putInt("update_kids_dep", if (ParseUser.getCurrentUser().get("update_kids_dep") != null) ParseUser.getCurrentUser().getInt("update_kids_dep") else 0).apply()
    sharedPreferences.edit().putInt("update_events", if (ParseUser.getCurrentUser().get("update_events") != null) ParseUser.getCurrentUser().getInt("update_events") else 0).apply()
    sharedPreferences.edit().putInt("update_port_tags", if (ParseUser.getCurrentUser().get("update_port_tags") != null) ParseUser.getCurrentUser().getInt("update_port_tags") else 0).apply()
    sharedPreferences.edit().putInt("update_deps", if (ParseUser.getCurrentUser().get("update_deps") != null) ParseUser.getCurrentUser().getInt("update_deps") else 0).apply()
    sharedPreferences.edit().putInt("update_kid_check_in_out", if (ParseUser.getCurrentUser().get("update_kid_check_in_out") != null) ParseUser.getCurrentUser().getInt("update_kid_check_in_out") else 0).apply()
    sharedPreferences.edit().putInt("update_dep_pic", if (ParseUser.getCurrentUser().get("update_dep_pic") != null) ParseUser.getCurrentUser().getInt("update_dep_pic") else 0).apply()
    sharedPreferences.edit().putInt("update_dep_name", if (ParseUser.getCurrentUser().get("update_dep_name") != null) ParseUser.getCurrentUser().getInt("update_dep_name") else 0).apply()
    sharedPreferences.edit().putInt("update_modules", if (ParseUser.getCurrentUser().get("update_modules") != null) ParseUser.getCurrentUser().getInt("update_modules") else 0).apply()
    sharedPreferences.edit().putInt("tyra_feed_version", 0).apply()
    sharedPreferences.edit().putInt("update_user_roles", if (ParseUser.getCurrentUser().get("update_user_roles") != null) ParseUser.getCurrentUser().getInt("update_user_roles") else 0).apply()
}

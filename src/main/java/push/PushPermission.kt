package push

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.parse.ParseUser
import model.User
import se.weltalor.android.tyra.R
import timber.log.Timber

/**
 * POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so below that nothing is
 * requested.
 */
object PushPermission {

    private const val USERS_DENIED_RATIONAL = "users_denied_rational"

    @JvmOverloads
    @JvmStatic
    fun checkPermissions(activity: Activity, userRequest: Boolean = false) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return

        // Without a NotificationManager it returns without prompting.
        val notificationManager =
                ContextCompat.getSystemService(activity, NotificationManager::class.java) ?: return

        //If android N and above and if notification are enabled, permission is granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && notificationManager.areNotificationsEnabled()) return

        //Whether a rationale should be shown before requesting the permission
        val launchForUserRequest =
                //Docs: Returns true if you should show UI with rationale for requesting a permission.
                //You should do this only if you do not have the permission and the context in which the permission is
                //requested does not clearly communicate to the user what would be the benefit from granting this permission.
                //This method returns true only the first time a user
                //denies the permission whereas false is returned on subsequent calls or if they have denied
                //it with the Don't ask again option. If the user has denied the permission by clicking Don't
                //ask again, No dialog will show up while requesting for the permission. It will just return the
                //'DENIED' res
                ActivityCompat.shouldShowRequestPermissionRationale(activity, POST_NOTIFICATIONS)

        if (!hasPermission(activity)) {
            // Rationale path: show our own dialog first, unless the current user already declined
            // it.
            if (launchForUserRequest) {
                // Declined user ids live in this private prefs file under USERS_DENIED_RATIONAL;
                // renaming either forgets past declines.
                val sharedPref = activity.getSharedPreferences("1002", Context.MODE_PRIVATE)
                val deniedUsers = try {
                    // A missing or unreadable set counts as nobody having declined.
                    sharedPref.getStringSet(USERS_DENIED_RATIONAL, null) ?: emptySet<String>()
                } catch (e: Exception) {
                    emptySet<String>()
                }
                // If there is no current User, the cast throws, it is logged, and the dialog still
                // shows.
                try {
                    val currentUser = ParseUser.getCurrentUser() as User
                    if (deniedUsers.contains(currentUser.objectId)){
                        return
                    }
                }catch (e: Exception){
                    Timber.w(e)
                }

                MaterialAlertDialogBuilder(activity, R.style.DeviceDialogTheme)
                        .setTitle(activity.getString(R.string.permission_push_title))
                        .setMessage(activity.getString(R.string.permission_push_description))
                        .setPositiveButton(activity.getString(R.string.permission_grant)) { dialog, _ ->
                            launchPermissionRequest(activity)
                            dialog.dismiss()
                        }
                        .setNegativeButton(activity.getString(R.string.tyra_no)) { dialog, _ ->
                            try {
                                // Writes a new set instead of changing the one getStringSet
                                // returned, since that instance must not be modified.
                                val editor = sharedPref.edit()
                                val currentUser = ParseUser.getCurrentUser() as User
                                editor.putStringSet(USERS_DENIED_RATIONAL,
                                        deniedUsers + currentUser.objectId)
                                editor.apply()
                            }catch (e: Exception){
                                Timber.w(e)
                            }
                            dialog.dismiss()
                        }
                        .show()
            } else if (userRequest) {
                val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", activity.packageName, null)
                intent.data = uri
                activity.startActivityForResult(intent, 654)
            } else {
                // With no rationale and no user request, the system request is launched directly.
                launchPermissionRequest(activity)
            }
        }
    }

    /**
     * Does nothing unless the activity implements RequestNotificationPermissionLauncher with a
     * non-null launcher.
     */
    private fun launchPermissionRequest(activity: Activity) {
        (activity as? RequestNotificationPermissionLauncher)
                ?.requestNotificationPermissionLauncher
                ?.launch(POST_NOTIFICATIONS)
    }

    @JvmStatic
    fun wasGrantedPermission(activity: Activity, isGranted: Boolean) {
        Timber.i("hasNotificationPermission: $isGranted")
    }

    @JvmStatic
    fun hasPermission(activity: Activity): Boolean {
        // Always true below API 33, where no runtime grant exists.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(activity, POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
    }
}

/*
 * Lets an activity expose a possibly null launcher for the notification permission request.
 */
package push

import androidx.activity.result.ActivityResultLauncher

interface RequestNotificationPermissionLauncher {
    val requestNotificationPermissionLauncher: ActivityResultLauncher<String>?
}

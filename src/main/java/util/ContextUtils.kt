/*
 * Extension helpers for Context and Fragment that check a tablet flag from a boolean resource,
 * show toasts (long by default), read the automatic time setting and open this app's system
 * details screen. The Fragment versions go through requireContext(), so the fragment must be
 * attached.
 */
package util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast

import androidx.fragment.app.Fragment

import se.weltalor.android.tyra.R

import timber.log.Timber

fun Context.isTablet(): Boolean {
    return resources.getBoolean(R.bool.isTablet)
}

fun Fragment.isTablet() = requireContext().resources.getBoolean(R.bool.isTablet)

fun Context.toast(message: String, duration: Int = Toast.LENGTH_LONG) {
    Toast.makeText(this, message, duration).show()
}

fun Context.toast(message: Int, duration: Int = Toast.LENGTH_LONG) {
    Toast.makeText(this, message, duration).show()
}

fun Fragment.toast(message: String, duration: Int = Toast.LENGTH_LONG) {
    requireContext().toast(message, duration)
}

fun Fragment.toast(message: Int, duration: Int = Toast.LENGTH_LONG) {
    requireContext().toast(message, duration)
}

fun Context.isDeviceTimeAuto(): Boolean {
    return try {
        // Returns true only when the setting reads 1. Any lookup failure is logged and treated as
        // not automatic.
        Settings.Global.getInt(contentResolver, Settings.Global.AUTO_TIME) == 1
    } catch (e: Exception) {
        Timber.e(e)
        false
    }
}

fun Context.openAppSystemSettings() {
    try {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The "package" URI with this app's package name sends the details screen to this app. A
        // failure to start it is only logged.
        intent.data = Uri.fromParts("package", this.packageName, null)
        startActivity(intent)
    } catch (e: Exception) {
        Timber.e(e)
    }
}

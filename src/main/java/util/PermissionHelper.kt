package util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runtime permission checks. A request is only made for the permissions not granted yet.
 */
class PermissionHelper {

    /**
     * Which permission-guarded action asked, so the result can resume it.
     */
    enum class PermissionCheckEnum {
        SINGLE_IMAGE_DOWNLOAD
    }

    /**
     * True when every permission is already granted; otherwise requests the missing ones with
     * [requestCode] and returns false.
     */
    fun checkAllPermissionsAndRequest(activity: Activity, permissions: Array<String>, requestCode: Int): Boolean {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) return true
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
        return false
    }

    /**
     * True when every permission is granted.
     */
    fun checkPermissions(context: Context, permissions: Array<out String>): Boolean =
        permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
}

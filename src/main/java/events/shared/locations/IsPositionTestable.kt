/*
 * True when the service is enabled or the permission is granted; false only when neither holds.
 */
package events.shared.locations

fun isPositionTestable(isServiceEnabled: Boolean, isPermissionGranted: Boolean) =
        isServiceEnabled || isPermissionGranted

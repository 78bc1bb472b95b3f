/*
 * Returns the String argument for key, or else default. If neither exists, it throws
 * IllegalArgumentException with the key as its message.
 */
package events.screens.bookings.dialogs

import androidx.fragment.app.Fragment

internal fun Fragment.argument(key: String, default: Any? = null): Any {
    val kval = arguments?.get(key)

    val value = if (kval is String) {
        kval
    } else {
        default
    }

    return requireNotNull(value) { key }
}

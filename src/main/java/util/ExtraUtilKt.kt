/*
 * Reads typed values from a fragment's arguments bundle, lazily through delegates or directly,
 * falling back to a default when the key is missing or holds another type, and reads parcelables
 * across API levels.
 */
package util

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment

/**
 * Evaluated on first access and cached, so arguments must be set before then.
 */
inline fun <reified T : Any> Fragment.extra(key: String, default: T? = null) = lazy {
    val value = arguments?.get(key)
    if (value is T) value else default
}

inline fun <reified T : Any> Fragment.extraNotNull(key: String, default: T? = null) = lazy {
    val value = arguments?.get(key) as? T ?: default
    requireNotNull(value) { key }
}

inline fun <reified T> Fragment.argument(key: String, default: T? = null): T? =
    (arguments?.get(key) as? T) ?: default

inline fun <reified T : Any> Fragment.argumentNotNull(key: String, default: T): T =
    (arguments?.get(key) as? T) ?: default

/**
 * Throws IllegalStateException without a message when the key is absent or of another type.
 */
inline fun <reified T : Any> Fragment.argumentNotNull(key: String): T =
    (arguments?.get(key) as? T) ?: throw IllegalStateException()

inline fun <reified T : Parcelable> Bundle.getParcelableCompat(key: String): T? =
    if (Build.VERSION.SDK_INT >= 33) {
        getParcelable(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelable(key)
    }

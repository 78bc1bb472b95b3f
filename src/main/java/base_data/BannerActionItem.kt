/*
 * Sealed, serializable banner actions that run against a fragment; dismiss only logs a warning
 * unless overridden.
 */
package base_data

import androidx.fragment.app.Fragment
import kotlinx.serialization.Serializable
import timber.log.Timber

@Serializable
sealed interface BannerActionItem {
    fun action(fragment: Fragment)
    fun dismiss(fragment: Fragment) {
        Timber.w("Doesn't support dismiss")
    }
}

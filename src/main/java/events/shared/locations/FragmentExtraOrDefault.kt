package events.shared.locations

import androidx.fragment.app.Fragment

/**
 * Arguments are read on each call, not at creation, so this can be built before arguments are set.
 */
fun Fragment.getExtraOrDefault(key: String, default: String? = null) =
        FragmentExtraOrDefault(this, key, default)

// Returns the String argument stored under key, or default if it is missing or not a String.
class FragmentExtraOrDefault(private val fragment: Fragment,
                             private val key: String,
                             private val default: String? = null) : () -> String? {

    override fun invoke() = (fragment.arguments?.get(key) as? String) ?: default
}

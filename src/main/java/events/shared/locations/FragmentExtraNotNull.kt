package events.shared.locations

import androidx.fragment.app.Fragment
import events.models.ActionMode

fun Fragment.getExtraNotNull(key: String, default: ActionMode? = null) =
        FragmentExtraNotNull(this, key, default)

// Returns the ActionMode argument stored under key, falling back to default; throws if neither exists.
class FragmentExtraNotNull(private val fragment: Fragment,
                           private val key: String,
                           private val default: ActionMode? = null) : () -> ActionMode {

    // The exception message is the key. A stored value of another type also falls back to default.
    override fun invoke() = (fragment.arguments?.get(key) as? ActionMode) ?: default ?: throw IllegalArgumentException(key)
}

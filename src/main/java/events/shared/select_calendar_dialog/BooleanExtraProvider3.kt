/*
 * Looks up key in the fragment arguments as a Boolean and returns it, else default, else throws.
 */
package events.shared.select_calendar_dialog

import androidx.fragment.app.Fragment

class BooleanExtraProvider3(
    private val fragment: Fragment,
    private val key: String,
    private val default: Any?,
) : () -> Any {
    /**
     * Any value that is not a Boolean is treated as missing and yields default; with no default,
     * IllegalArgumentException names key.
     */
    override fun invoke() = fragment.arguments?.get(key) as? Boolean ?: default ?: throw IllegalArgumentException(key)
}

/*
 * Reads a String argument under key, using defaultValue when it is absent or not a String, and
 * otherwise throws IllegalArgumentException carrying the key.
 */
package events.shared

import androidx.fragment.app.Fragment

internal class StringExtraProvider(
    private val fragment: Fragment,
    private val key: String,
    private val defaultValue: Any?,
) : () -> String {

    override fun invoke(): String =
        (fragment.arguments?.get(key) as? String) ?: defaultValue as? String
        ?: throw IllegalArgumentException(key)
}

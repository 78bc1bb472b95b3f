/*
 * Reads a Boolean from the fragment's arguments at each invoke, and uses the default when the key
 * is missing or holds a non-Boolean value.
 */
package events.shared.select_calendar_dialog

import android.os.Bundle
import androidx.fragment.app.Fragment

class EventsSelectDatesDialogFragmentExtraNotNullDefaultLambda2(
        private val fragment: Fragment,
        private val key: String,
        private val defaultValue: Any?
) : Function0<Any> {
    override fun invoke(): Any {
        val arguments: Bundle? = fragment.arguments
        val any = arguments?.get(key)
        val value = if (any is Boolean) any else defaultValue
        // Throws only when the default is also null, naming the key.
        if (value == null) throw IllegalArgumentException(key.toString())
        return value
    }
}

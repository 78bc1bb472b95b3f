/*
 * Lazily supplies a Boolean fragment argument, rereading the fragment's arguments on each invoke
 * and using the default when the value is absent or not a Boolean.
 */
package events.shared.select_calendar_dialog

import android.os.Bundle
import androidx.fragment.app.Fragment

class EventsSelectDatesDialogFragmentExtraNotNullDefaultLambda1(
        private val fragment: Fragment,
        private val key: String,
        private val defaultValue: Any?
) : Function0<Any> {
    override fun invoke(): Any {
        val arguments: Bundle? = fragment.arguments
        val any = arguments?.get(key)
        val value = if (any is Boolean) any else defaultValue
        // Reached only when the default itself is null; the message is just the key.
        if (value == null) throw IllegalArgumentException(key.toString())
        return value
    }
}

/*
 * Returns the fragment's Boolean argument for the key on every invoke, or the default when none is
 * stored or the stored value is not a Boolean.
 */
package events.shared.select_calendar_dialog

import android.os.Bundle
import androidx.fragment.app.Fragment

class EventsSelectDatesDialogFragmentExtraNotNullLambda5(
        private val fragment: Fragment,
        private val key: String,
        private val defaultValue: Any?
) : Function0<Any> {
    override fun invoke(): Any {
        val arguments: Bundle? = fragment.arguments
        val any = arguments?.get(key)
        val value = if (any is Boolean) any else defaultValue
        // Only a null default can reach this throw; the key is the message.
        if (value == null) throw IllegalArgumentException(key.toString())
        return value
    }
}

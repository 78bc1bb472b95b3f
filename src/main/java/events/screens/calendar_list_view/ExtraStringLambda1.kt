package events.screens.calendar_list_view

import androidx.fragment.app.Fragment
import kotlin.Function0
import kotlin.jvm.internal.Lambda

// Reads a fragment argument, falling back to the default when it is missing or not a String
class ExtraStringLambda1(
    private val fragment: Fragment,
    private val key: String,
    private val default: String
) : Lambda<String>(0), Function0<String> {
    /**
     * With no arguments, a missing key, or a non-String value, the default is returned and no
     * exception is thrown.
     */
    override fun invoke(): String = fragment.arguments?.get(key) as? String ?: default
}

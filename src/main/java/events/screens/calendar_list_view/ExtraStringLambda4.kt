package events.screens.calendar_list_view

import androidx.fragment.app.Fragment
import kotlin.Function0
import kotlin.jvm.internal.Lambda

// Reads a fragment argument, falling back to the default when it is missing or not a String
class ExtraStringLambda4(
    private val fragment: Fragment,
    private val key: String,
    private val default: String
) : Lambda<String>(0), Function0<String> {
    /**
     * Arguments are read again on each call; nothing is cached here.
     */
    override fun invoke(): String = fragment.arguments?.get(key) as? String ?: default
}

package events.screens.calendar_list_view

import androidx.fragment.app.Fragment
import kotlin.Function0
import kotlin.jvm.internal.Lambda

// Reads a fragment argument, falling back to the default when it is missing or not a String
class ExtraStringLambda2(
    private val fragment: Fragment,
    private val key: String,
    private val default: String?
) : Lambda<String?>(0), Function0<String?> {
    /**
     * The default may be null here, so a missing key can hand callers null.
     */
    override fun invoke(): String? = fragment.arguments?.get(key) as? String ?: default
}

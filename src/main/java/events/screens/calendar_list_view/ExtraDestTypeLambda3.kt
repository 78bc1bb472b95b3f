package events.screens.calendar_list_view

import androidx.fragment.app.Fragment
import kotlin.Function0
import kotlin.jvm.internal.Lambda
import model.DestType

// Reads a fragment argument, falling back to the default when it is missing or not a DestType
class ExtraDestTypeLambda3(
    private val fragment: Fragment,
    private val key: String,
    private val default: DestType
) : Lambda<DestType>(0), Function0<DestType> {
    /**
     * A value of another type under this key yields the default rather than a ClassCastException.
     */
    override fun invoke(): DestType = fragment.arguments?.get(key) as? DestType ?: default
}

package events.screens.overview.requires_response

import androidx.fragment.app.Fragment

import events.models.EventDetailsData

// Reads the event argument, falling back to the default; fails with the key as message when neither is present.
internal class ExtraNotNullLambda(private val fragment: Fragment,
                                  private val key : String,
                                  private val default: Any?) : () -> Any {

    /**
     * A value of another type counts as absent, so the default is used, or it throws.
     */
    override fun invoke(): Any {
        return requireNotNull(fragment.arguments?.get(key) as? EventDetailsData ?: default) { key }
    }
}

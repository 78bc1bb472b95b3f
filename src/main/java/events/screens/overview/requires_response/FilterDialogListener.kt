/*
 * Forwards each fragment-result request key and bundle, unchanged, to the fragment's filter dialog
 * handler as a two-argument function object.
 */
package events.screens.overview.requires_response

import android.os.Bundle

internal class FilterDialogListener(private val receiver: EventsOverviewRequiresResponseFragment) :
    Function2<String, Bundle, Unit> {
    override fun invoke(requestKey: String, result: Bundle) {
        receiver.handleFilterDialogListener(requestKey, result)
    }
}

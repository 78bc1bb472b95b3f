/*
 * Forwards each fragment-result request key and bundle, unchanged, to the fragment's participant
 * adults dialog handler as a two-argument function object.
 */
package events.screens.overview.requires_response

import android.os.Bundle

internal class ParticipantAdultsDialogListener(private val receiver: EventsOverviewRequiresResponseFragment) :
    Function2<String, Bundle, Unit> {
    override fun invoke(requestKey: String, result: Bundle) {
        receiver.handleParticipantAdultsDialogListener(requestKey, result)
    }
}

/*
 * Wraps the fragment's handleEditMedia as a (requestKey, bundle) function object, passing both
 * arguments through unchanged.
 */
package events.screens.type_info_important_meeting_and_activity.create

import android.os.Bundle

internal class HandleEditMediaFunction(private val fragment: EventsCreateDialogFragment) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, bundle: Bundle) = fragment.handleEditMedia(requestKey, bundle)
}

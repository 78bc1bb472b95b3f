/*
 * Adapts a fragment-result callback into a call to the sheet's handleCreatedLocation, passing the
 * key and bundle unchanged.
 */
package events.shared.locations

import android.os.Bundle

class CreateLocationResultListener(
    private val receiver: CreateLocationDialogFragment
) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, bundle: Bundle) {
        receiver.handleCreatedLocation(requestKey, bundle)
    }
}

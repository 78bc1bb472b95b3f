/*
 * Adapts a fragment-result callback into a call to the sheet's handleAdminSaveDialog, passing the
 * key and bundle unchanged.
 */
package events.shared.locations

import android.os.Bundle

class AdminSaveResultListener(
    private val receiver: CreateLocationDialogFragment
) : (String, Bundle) -> Unit {

    override fun invoke(requestKey: String, bundle: Bundle) {
        receiver.handleAdminSaveDialog(requestKey, bundle)
    }
}

/*
 * Deletes the item everywhere through the fragment's view model once the confirmation dialog's
 * result reports confirmed, and otherwise does nothing.
 */
package document.screens.overview

import android.os.Bundle
import document.models.DocumentInterface

class DeleteDialogResultListener(
    private val fragment: DocumentsOverviewFragment,
    private val item: DocumentInterface
) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, result: Bundle) {
        if (result.getBoolean("AreYouSureDialog.confirmed_key")) {
            fragment.vm.deleteItem(item, true)
        }
    }

}

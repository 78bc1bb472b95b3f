/*
 * Acts on the delete confirmation dialog's result, deleting the item through the view model only
 * when the user confirmed.
 */
package document.screens.overview

import android.os.Bundle
import document.models.DocumentInterface

class DeleteConfirmationResultListener(
    private val fragment: DocumentsOverviewFragment,
    private val item: DocumentInterface,
    private val onlyDeleteSelfFromShare: Boolean
) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, result: Bundle) {
        if (result.getBoolean("AreYouSureDialog.confirmed_key")) {
            // An absent DELETE_KEY counts as true, but a self-only share removal always forces
            // false.
            val shouldDeleteEverywhere = onlyDeleteSelfFromShare.not() &&
                    result.getBoolean("AreYouSureDialog.DELETE_KEY", true)
            fragment.vm.deleteItem(item, shouldDeleteEverywhere)
        }
    }

}

/*
 * Receives the folder-picker dialog's fragment result and, when the move flag is set, hands the
 * item and picked folder to the view model's copy.
 */
package document.screens.overview

import android.os.Bundle
import document.models.DocumentContainer
import document.models.DocumentInterface

class CopyToFolderResultListener(
    private val fragment: DocumentsOverviewFragment,
    private val item: DocumentInterface
) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, result: Bundle) {
        // A missing flag reads as false, so a result without it copies nothing.
        val shouldCopy = result.getBoolean("DialogDocumentMoveSelectFolder.MOVE", false)
        if (shouldCopy) {
            fragment.vm.copyTo(
                item,
                result.getParcelable<DocumentContainer>("DialogDocumentMoveSelectFolder.SELECTED_FOLDER")
            )
        }
    }

}

package document.screens.overview

import androidx.fragment.app.setFragmentResultListener
import dialogs.DialogAreYouSure
import document.models.DocumentFile
import document.models.DocumentInterface
import kotlinx.coroutines.flow.first

class DeleteConfirmationFlow(
    private val item: DocumentInterface,
    private val fragment: DocumentsOverviewFragment
) {
    suspend fun run() {
        // A shared file not owned by the user may only be removed from the user's own view unless they are a super user
        val isSelfSharedItem = item is DocumentFile && !item.isOwner && item.isShared
        // The role is read once via first(), so a role change after the dialog opens does not
        // change this decision.
        val missingDeletePermission = isSelfSharedItem && fragment.vm.currentUserRole.first().isSuperUser.not()
        // Users who may only leave the share get the plain delete dialog; their confirmation then
        // removes the file only from their view.
        val actionType = if (item is DocumentFile && item.isShared && !missingDeletePermission) {
            DialogAreYouSure.ActionType.DELETE_SHARED
        } else {
            DialogAreYouSure.ActionType.DELETE
        }

        val dialog = DialogAreYouSure.newInstance(actionType, item.name)
        dialog.show(fragment.parentFragmentManager, "AreYouSureDialog.TAG")

        dialog.setFragmentResultListener(
            "AreYouSureDialog.request_key",
            DeleteConfirmationResultListener(fragment, item, missingDeletePermission)
        )
    }
}

/*
 * Carries out one menu choice for a document item by mapping the option to a view-model update, a
 * prompt on the fragment, or a new screen. Share, report, favorite and download do nothing unless
 * the item is a DocumentFile. The screen-opening branches suspend to read the user role, so run
 * must be called from a coroutine.
 */
package document.screens.overview

import document.models.DocumentFile
import document.models.DocumentInterface
import document.models.DocumentMenuOptions
import document.screens.report.DocumentReportFragment
import document.screens.share.DocumentSharingFragment
import kotlinx.coroutines.flow.first
import util.openFragment

class ItemOptionChoiceHandler(
    private val fragment: DocumentsOverviewFragment,
    private val documentMenuOptions: DocumentMenuOptions,
    private val item: DocumentInterface,
) {

    suspend fun run() {
        when (documentMenuOptions) {
            DocumentMenuOptions.SHARE -> {
                if (item is DocumentFile) {
                    // first() takes only the current role and then stops collecting, so the opened
                    // screen gets a snapshot rather than later updates.
                    val userRole = fragment.vm.currentUserRole.first()
                    fragment.openFragment(DocumentSharingFragment.newInstance(userRole, item))
                }
            }
            DocumentMenuOptions.SHARE_WITH_PARENTS ->
                fragment.vm.changeOnlyStaffVisibility(item, false)
            DocumentMenuOptions.STOP_SHARE_WITH_PARENTS ->
                fragment.vm.changeOnlyStaffVisibility(item, true)
            DocumentMenuOptions.REPORT -> {
                if (item is DocumentFile) {
                    val userRole = fragment.vm.currentUserRole.first()
                    fragment.openFragment(DocumentReportFragment.newInstance(userRole, item))
                }
            }
            DocumentMenuOptions.ADD_FAVORITE -> {
                if (item is DocumentFile) {
                    fragment.vm.setFavorite(item, true)
                }
            }
            DocumentMenuOptions.REMOVE_FAVORITE -> {
                if (item is DocumentFile) {
                    fragment.vm.setFavorite(item, false)
                }
            }
            DocumentMenuOptions.RENAME -> fragment.askUserForNewName(item)
            DocumentMenuOptions.COPY_TO -> fragment.askUserForCopyToFolder(item)
            DocumentMenuOptions.REQUEST_SIGNATURE ->
                fragment.vm.requestSignature(item, true, true)
            DocumentMenuOptions.CANCEL_SIGNATURE ->
                fragment.vm.requestSignature(item, false, false)
            DocumentMenuOptions.MOVE -> fragment.askUserForMoveFolder(item)
            DocumentMenuOptions.DELETE -> fragment.askUserForDeleteConfirmation(item)
            DocumentMenuOptions.DOWNLOAD -> {
                if (item is DocumentFile)
                    // After the download, the local file goes to the fragment's save prompt rather
                    // than being opened.
                    fragment.downloadFile(item, AskUserWhereToSaveReference(fragment))
            }
            else -> {}
        }
    }
}

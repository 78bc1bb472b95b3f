/*
 * Fetches the starting folder from the fragment's view model, suspending until ready; it may be
 * null.
 */
package document.screens.overview

import document.models.DocumentContainer

class CopyToFolderStartLoader(
    private val fragment: DocumentsOverviewFragment
) {
    suspend fun load(): DocumentContainer? {
        return fragment.vm.getStartFolder()
    }
}

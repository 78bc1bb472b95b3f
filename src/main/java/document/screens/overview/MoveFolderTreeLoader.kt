/*
 * Loads the folder tree from the fragment's view model, suspending until it is available.
 */
package document.screens.overview

import document.models.DocumentInterface

class MoveFolderTreeLoader(
    private val fragment: DocumentsOverviewFragment
) {
    suspend fun load(): List<DocumentInterface> {
        return fragment.vm.getFolderTree()
    }
}

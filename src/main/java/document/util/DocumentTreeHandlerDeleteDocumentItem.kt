/*
 * Deletes an item's parse records through the repository, then subtracts them from the current
 * documents and folders flow values, holding blockEmitting true during those updates.
 */
package document.util

import document.models.DocumentContainer
import document.models.DocumentFile
import document.models.DocumentFolderParse
import document.models.DocumentInterface
import document.models.DocumentParse

import kotlinx.coroutines.flow.first

internal suspend fun DocumentTreeHandler.deleteDocumentItem(
    item: DocumentInterface
) {
    val items = when (item) {
        is DocumentContainer -> item.getAllParseItems()
        is DocumentFile -> listOf(item.origin)
    }

    // Everything that is not a document is treated as a folder
    val (documentItems, folderItems) = items.partition { it is DocumentParse }
    val documentsList = documentItems as List<DocumentParse>
    val folders = folderItems as List<DocumentFolderParse>

    // A returned exception is thrown here, so neither flow changes when the repository delete
    // fails.
    DocumentTreeHandler.documentRepo.deleteItems(documentsList, folders)?.let { throw it }

    blockEmitting.value = true

    if (documentsList.isNotEmpty())
        // Emits the current list minus the deleted entries.
        documents.emit(documents.first() - documentsList)

    // blockEmitting is reset on both exit paths.
    if (folders.isEmpty()) {
        blockEmitting.value = false
        return
    }

    this.folders.emit(this.folders.first() - folders)

    blockEmitting.value = false
}

/*
 * Renames a file or folder through the document repository, picking the call by the item's
 * concrete type. On success it re-emits the matching cached list so observers refresh.
 */
package document.util

import document.models.DocumentFile
import document.models.DocumentFolder
import document.models.DocumentInterface
import util.ParseResponse

internal suspend fun DocumentTreeHandler.renameItem(item: DocumentInterface, newName: String) {
  // Items that are neither a DocumentFile nor a DocumentFolder reach the else branch and are
  // ignored.
  when (item) {
    is DocumentFile -> {
      when (val result = DocumentTreeHandler.documentRepo.renameFile(item.origin, newName, userRole)) {
        is ParseResponse.Success -> {
          // Re-emit the current documents so observers refresh
          documents.tryEmit(documents.replayCache.firstOrNull() ?: emptyList())
        }

        is ParseResponse.Failure -> throw result.exception
        ParseResponse.NoData -> Unit
      }
    }

    is DocumentFolder -> {
      // Folders re-emit the folders flow rather than documents, and an empty replay cache emits an
      // empty list.
      when (val result = DocumentTreeHandler.documentRepo.renameFolder(item.origin, newName, userRole)) {
        is ParseResponse.Success -> {
          // Re-emit the current folders so observers refresh
          folders.tryEmit(folders.replayCache.firstOrNull() ?: emptyList())
        }

        is ParseResponse.Failure -> throw result.exception
        ParseResponse.NoData -> Unit
      }
    }
    else -> Unit
  }
}

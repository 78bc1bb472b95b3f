package document.util

import android.content.Context
import document.models.DocumentContainer
import kotlinx.coroutines.flow.first
import util.ParseResponse

/**
 * Failure is rethrown. NoData emits nothing and sends no opened notice.
 */
internal suspend fun DocumentTreeHandler.readAllFiles(folder: DocumentContainer, context: Context) {
  // Save all files as opened
  val fileParseList = folder.allDocumentFiles.filterNot { it.isRead }.map { it.origin }
  when (val result = DocumentTreeHandler.actionStateRepo.setActionState(userRole, fileParseList)) {
    is ParseResponse.Success -> {
      // Add the generated ActionState items to the list of actionStates
      actionStates.emit(actionStates.first() + result.result)
      // Re-emit the current documents so observers refresh
      documents.tryEmit(documents.replayCache.firstOrNull() ?: emptyList())
      // The notice covers only the unread files just marked, so already-read files are not
      // reported again.
      OpenDocument.documentOpenedSetNotice(context, fileParseList.map { it.objectId })
    }
    is ParseResponse.Failure -> throw result.exception
    ParseResponse.NoData -> Unit
  }
}

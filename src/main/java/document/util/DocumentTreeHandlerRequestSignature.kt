/*
 * Requests a signature for a document through the repository. On success it re-emits the current
 * document list so collectors recompute, and failures or missing data are thrown as exceptions.
 */
package document.util

import document.models.DocumentFile
import util.ParseResponse

suspend fun requestSignatureAndPublish(
    item: DocumentFile,
    request: Boolean,
    handler: DocumentTreeHandler,
    sendPush: Boolean?
) {
    when (val res = DocumentTreeHandler.documentRepo.requestSignature(item.origin, request, handler.userRole, sendPush)) {
        is ParseResponse.Success -> {
            val value = res.result
            handler.documents.tryEmit(handler.documents.replayCache.firstOrNull() ?: listOf())
        }

        is ParseResponse.Failure -> {
            throw res.exception
        }

        ParseResponse.NoData -> throw NoSuchElementException()
    }
}

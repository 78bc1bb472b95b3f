/*
 * Loads one document by id into the caller's ref and appends it to the documents flow, rethrowing
 * any repository failure.
 */
package document.util

import document.models.DocumentParse
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first
import util.ParseResponse

internal suspend fun DocumentTreeHandler.loadDocumentFileParse(documentParseFile: Ref.ObjectRef<DocumentParse?>, documentId: String) {
  documentParseFile.element =
    when (val result = DocumentTreeHandler.documentRepo.loadDocument(documentId)) {
      is ParseResponse.Success -> result.result
      is ParseResponse.Failure -> throw result.exception
      // A missing document leaves the ref null, so the emit below is skipped.
      ParseResponse.NoData -> null
    }
  if (documentParseFile.element == null) return
  documents.emit(documents.first() + documentParseFile.element!!)
}

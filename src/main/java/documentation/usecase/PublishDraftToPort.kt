/*
 * Casts the document to BlogDoc, so any other type throws, and calls deleteEventually when
 * deletes() is non-null.
 */
package documentation.usecase

import model.BPDocument
import model.BlogDoc
import util.deletes

internal suspend fun publishDraftToPort(
    document: BPDocument,
    updatedSaveableImages: List<BlogDoc>
) {
    (document as BlogDoc).deletes()?.let {
        (document as BlogDoc).deleteEventually()
    }

}

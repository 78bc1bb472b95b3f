/*
 * Passes each uploaded document to the view model's uploadQueue by calling offer.
 */
package document.screens.overview

import document.models.DocumentParse

class UploadResponseHandler(private val model: DocumentsOverviewViewModel) {
    suspend fun invoke(parse: DocumentParse) {
        model.uploadQueue.offer(parse)
    }
}

/*
 * Sets the view model's upload item according to the edit action. Editing a blog, port or draft
 * loads the document unchanged. Copying starts from the document but clears the document itself,
 * its links, its ported versions and its tags. Any other action, null included, builds the item
 * from persisted defaults marked as edits.
 */
package documentation.upload

import documentation.models.UploadItem
import kotlinx.coroutines.flow.first
import model.BlogDoc

class UploadViewModelIsEditMode(
    private val action: UploadFragment.BlogPortEditAction?,
    private val model: UploadViewModel,
    private val doc: BlogDoc) {
    suspend operator fun invoke() {
        when (action) {
            UploadFragment.BlogPortEditAction.BLOG, UploadFragment.BlogPortEditAction.PORT, UploadFragment.BlogPortEditAction.DRAFT -> {
                model._uploadItem.value = UploadItem(doc = doc)
            }
            UploadFragment.BlogPortEditAction.COPY_TO -> {
                model._uploadItem.value = UploadItem(doc = doc).copy(
                        doc = null,
                        allLinkTos = emptyList(),
                        portedToVersions = emptyList(),
                        tags = emptyList()
                )
            }
            // Seeds the upload item, then loads the persisted defaults into it.
            else -> {
                model._uploadItem.value = UploadItem(edits = true)
                // Suspends until the default settings flow emits, then uses that first value.
                model._uploadItem.value = UploadItem.fromPersistence(model.getApplication(), model.defaultSettings.first(), true)
                model._uploadItem.value = UploadItem.fromPersistence(model.getApplication(), model.defaultSettings.first(), true)
            }
        }
    }
}

/*
 * Adds picked image URIs to the view model's upload item in stages. It appends one blank image
 * entry per URI, capped by the remaining allowance. It then tries to keep read access to each URI
 * and has the local media handler process each URI that got an entry. Processed entries replace
 * the blanks with the same id, and the model is finally flagged as changed.
 */
package documentation.upload

import android.app.Application
import android.content.Intent
import android.net.Uri
import documentation.models.MediaFormat
import documentation.models.UploadMediaItem
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import timber.log.Timber

class UploadViewModelAddImages(
    private val list: List<Uri>,
    private val model: UploadViewModel) {
    suspend operator fun invoke() {
        val remainingNumber = model.remainingNumbers.first()
        // With 3 slots left and 5 URIs, only the first 3 get entries.
        val newMedia = list.take(remainingNumber).map {
        UploadMediaItem(MediaFormat.Image)
        }
        model._uploadItem.update { it.copy(
            media = it.media + newMedia
        )}
        // The first failing URI is only logged and skips the rest of the loop; processing still
        // goes on.
        try {
            for (uri in list) {
                model.getApplication<Application>().contentResolver
                        .takePersistableUriPermission(
                                uri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
            }
        } catch (e: Exception) {
            Timber.d(e)
        }
        // Zip pairs URIs with entries, so URIs past the cap are left out; a null result keeps its
        // blank entry.
        val whatever = list.zip(newMedia).mapNotNull {
            model.handleMediaLocally.handleImage(
                    it.second.id,
                    model.getApplication<Application>(),                                    it.first
            )
        }
        model._uploadItem.update { resolvedItem ->
            val updatedList =
                    resolvedItem.media.map { medium -> whatever.firstOrNull { modified -> modified.id == medium.id } ?: medium }
            resolvedItem.copy(
                    media = updatedList
            )
        }
        model.dataHasChanged = true
    }
}

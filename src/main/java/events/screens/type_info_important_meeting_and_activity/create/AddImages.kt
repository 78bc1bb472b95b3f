/*
 * Adds picked images to the upload event in two passes: first plain FileData entries capped by the
 * remaining count, then, after taking persistable read permission, entries swapped for locally
 * processed versions matched by temporary id.
 */
package events.screens.type_info_important_meeting_and_activity.create

import android.content.Intent
import android.net.Uri
import enums.MimeType
import events.models.FileData
import events.shared.media.FileHelperUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import model.FileMetadata
import timber.log.Timber
import util.generateTempUUID

internal suspend fun addImages(uris: List<Uri>, model: EventsCreateViewModel) {
    val remaining = model.remainingNumbers.first().toInt()
    val files: List<FileData> = uris.take(remaining).map {uri ->
        FileData(
            id = generateTempUUID(),

            name = FileHelperUtils.getFileNameFromUri(model.context, uri),
            uri = uri,

            mimeType = MimeType.getMimeType("image/jpeg"),
            metadata = FileMetadata(null, null, null),

            uploader = model.userRole.replayCache.firstOrNull(),
            school = model.userRole.replayCache.firstOrNull()?.schoolSubClass
        )
    }
    model._uploadEvent.update {
        val sum = it.files ?: emptyList()
        it.copy(files = sum + files)
    }

    // Covers every passed URI, not only the kept ones; a thrown error is logged at debug level and
    // ends the loop.
    try {
        uris.forEach {
            model.context.contentResolver.takePersistableUriPermission(
                it,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
    } catch (e: Exception){ Timber.d(e)}

    // zip stops at the shorter list, so only kept URIs are processed; a null result is dropped and
    // leaves the first-pass entry in place.
    val handleFilesDeferred: List<FileData> = uris.zip(files).mapNotNull {(uri, fileData) ->
        model.handleFilesLocally.handleImageReturnFileData(
            id = fileData.id, context = model.context, uri = uri
        )
    }

    model._uploadEvent.update { data ->
        val currentFiles = data.files
        // Entries without a processed match, including non-FileData items, stay unchanged; a null
        // list stays null.
        val updatedFiles = currentFiles?.map { file ->
            handleFilesDeferred.find { it.id == (file as? FileData)?.id } ?: file
        }
        data.copy(files = updatedFiles)
    }
}

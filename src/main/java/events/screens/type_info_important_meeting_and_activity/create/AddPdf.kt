/*
 * Turns picked PDF URIs into pending FileData entries named from each content URI and appends them
 * to the upload event's file list.
 */
package events.screens.type_info_important_meeting_and_activity.create

import android.net.Uri
import enums.MimeType
import events.models.FileData
import events.shared.media.FileHelperUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import model.FileMetadata
import util.generateTempUUID

internal suspend fun addPdf(uris: List<Uri>, model: EventsCreateViewModel) {
    // Zero remaining keeps nothing; a negative count would make take throw.
    val remaining = model.remainingNumbers.first().toInt()
    val files: List<FileData> = uris.take(remaining).map {uri ->
        FileData(
            id = generateTempUUID(),
            name = FileHelperUtils.getFileNameFromUri(model.context, uri),
            uri = uri,
            mimeType = MimeType.getMimeType("application/pdf"),
            metadata = FileMetadata(null, null, null),
            uploader = model.userRole.replayCache.firstOrNull(),
            school = model.userRole.replayCache.firstOrNull()?.schoolSubClass
        )
    }
    // update reruns this lambda if the state changes meanwhile, so appending to the latest list
    // keeps files added elsewhere.
    model._uploadEvent.update { eventData ->
        val existingFiles = eventData.files ?: emptyList()
        eventData.copy(files = existingFiles + files)
    }
}

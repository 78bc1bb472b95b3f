/*
 * Turns picked audio URIs into pending FileData entries with fixed audio/mp4 type and appends them
 * to the upload event's file list, capped by the remaining count read once from the model.
 */
package events.screens.type_info_important_meeting_and_activity.create

import android.net.Uri
import enums.MimeType
import events.models.FileData
import java.time.LocalDateTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import model.FileMetadata
import util.generateTempUUID

internal suspend fun addAudio(uris: List<Uri>, model: EventsCreateViewModel) {
    // Suspends until remainingNumbers emits; with 5 URIs and 3 remaining, only the first 3 become
    // entries.
    val remaining = model.remainingNumbers.first().toInt()
    val files: List<FileData> = uris.take(remaining).map {uri ->
        FileData(
            id = generateTempUUID(),
            name = "${LocalDateTime.now()}.mp4",
            uri = uri,
            mimeType = MimeType.getMimeType("audio/mp4"),
            metadata = FileMetadata(null, null, null),
            uploader = model.userRole.replayCache.firstOrNull(),
            school = model.userRole.replayCache.firstOrNull()?.schoolSubClass,
        )
    }
    model._uploadEvent.update {
        val existingFiles = it.files ?: emptyList()
        it.copy(files = existingFiles + files)
    }
}

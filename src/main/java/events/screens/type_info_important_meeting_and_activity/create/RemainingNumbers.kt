/*
 * Counts how many more media items an event can still take.
 */
package events.screens.type_info_important_meeting_and_activity.create

import documentation.models.UploadSettings
import events.models.UploadEvent

class RemainingNumbers: suspend (UploadSettings, UploadEvent) -> Int {
    override suspend fun invoke(settings: UploadSettings, event: UploadEvent): Int {
        // Null files count as none, so 10 allowed with 3 files gives 7; nothing stops the result
        // going below zero.
        return settings.totalAllowedMediaItems - (event.files ?: listOf()).size
    }
}

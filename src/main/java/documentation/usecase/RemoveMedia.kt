/*
 * Deletes the given media after a ten-minute wait and logs any failure instead of throwing it.
 */
package documentation.usecase

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import model.Media
import timber.log.Timber
import util.delete

internal suspend fun removeMedia(removedMedia: List<Media>) {
    // The wait sits outside the try block, so cancelling the coroutine here skips the deletion.
    delay(10.toDuration(DurationUnit.MINUTES))
    try {
        removedMedia.delete()

    } catch (e: Exception) {
        Timber.e(e)
    }

}

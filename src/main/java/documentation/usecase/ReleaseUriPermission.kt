/*
 * Gives up the persisted read permission on an uploaded item's URI and logs any error instead of
 * throwing it.
 */
package documentation.usecase

import android.content.Context
import android.content.Intent
import documentation.models.UploadMediaItem
import model.Media
import timber.log.Timber

internal suspend fun releaseUriPermission(
    context: Context,
    item: UploadMediaItem,
    media: Media
) {
    try {
        val uriList = context.contentResolver.persistedUriPermissions
            .map { it.uri }
        // Only a URI that still holds a persisted grant is released.
        if (item.uri in uriList) {
            context.contentResolver.releasePersistableUriPermission(
                item.uri, Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }

    } catch (e: Exception) {
        Timber.e(e)
    }


}

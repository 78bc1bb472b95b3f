/*
 * Uploads one media item and creates its Media record. Videos are compressed first unless
 * compression is skipped, and then the file and any video thumbnail are uploaded. A failure at any
 * step returns Failure at once, and a Progress status returns NoData. On success the source URI's
 * read permission is released.
 */
package documentation.usecase

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.parse.ParseException
import documentation.models.MediaFormat
import documentation.models.UploadMediaItem
import kotlinx.coroutines.flow.last
import model.Media
import model.UserRole
import util.ParseFileUploadStatus
import util.ParseResponse
import util.onSuccess

internal suspend fun uploadMediaInBackground(
    item: UploadMediaItem,
    skipVideoCompression: Boolean,
    context: Context,
    videoThumbnail: Bitmap?,
    userRole: UserRole
): ParseResponse<Media> {

    val name = when (item.mediaFormat) {
        MediaFormat.Video -> "video.mp4"
        MediaFormat.Image -> "image.png"
        MediaFormat.Audio -> "audio.mp4"
    }
    // After compression, the URI points at the compressed file and the item copy carries that
    // file's size, so createMedia records the compressed size.
    var updatedItem = item
    var uploadUri = item.uri
    if (!skipVideoCompression && item.mediaFormat == MediaFormat.Video) {
        val compressor = VideoCompression(context, item.uri)
        // Only the final status of the compression flow decides success.
        val result = compressor.compress().last()
        if (result is ComposeStatus.Failed) {
            return ParseResponse.Failure(ParseException(result.exception as Throwable))
        }
        updatedItem = item.copy(
            fileSize = compressor.destFile.length()
        )
        uploadUri = Uri.fromFile(compressor.destFile)
    }
    val source = when (val result =
        UploadBlogPortRepository.uploadParseFile(context, name, uploadUri)) {
        is ParseFileUploadStatus.Failure -> return ParseResponse.Failure(result.error)
        is ParseFileUploadStatus.Progress -> return ParseResponse.NoData
        is ParseFileUploadStatus.Success -> result.file
    }


    // A thumbnail is uploaded only for a video that comes with a bitmap; otherwise none is
    // attached.
    val thumbnailFile = if (updatedItem.mediaFormat == MediaFormat.Video && videoThumbnail != null) {
        when (val thumbnailResponse =
            UploadBlogPortRepository.uploadParseFile("thumbnail.png", videoThumbnail)) {
            is ParseFileUploadStatus.Failure -> return ParseResponse.Failure(thumbnailResponse.error)
            is ParseFileUploadStatus.Progress -> return ParseResponse.NoData
            is ParseFileUploadStatus.Success -> thumbnailResponse.file
        }
    } else null
    return UploadBlogPortRepository.createMedia(
        source, userRole, updatedItem, videoThumbnail = thumbnailFile
    ).onSuccess {
        // The original item is passed, so the permission is released on the source URI, not on the
        // compressed file.
        releaseUriPermission(
            context, item, it
        )
    }
}

package documentation.upload

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import documentation.models.MediaFormat
import documentation.models.Resolution
import documentation.models.UploadMediaItem
import enums.MimeType
import events.models.FileData
import events.shared.media.EditFile
import events.shared.media.FileHelperUtils
import java.time.Duration
import java.time.LocalDateTime
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.FileMetadata
import timber.log.Timber
import util.createCacheImageFile
import util.downScaleWithResolution
import util.getFile
import util.getPublicUri

/***
 * Its responsible for handling image and video file and creating it locally.
 */
class MediaCompressAndSaveLocally(val maxVideoDuration: Duration = Duration.ofSeconds(15)) {

    /**
     * Handles read and downscale the image
     */
    suspend fun handleImage(id: String, context: Context, uri: Uri): UploadMediaItem? =
        withContext(Dispatchers.IO) {

            val pair = try {
                val orientation = getOrientation(context, uri)
                uri.downScaleWithResolution(orientation = orientation)
            } catch (exception: Exception) {
                return@withContext null
            }

            val bitmap: Bitmap? = pair?.first
            val resolution = pair?.second

            if (bitmap != null) {

                val imgFile = createCacheImageFile(context, "${LocalDateTime.now()}.jpg")
                    ?: return@withContext null

                FileOutputStream(imgFile).use {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                }

                //  Generate an Uri from file's location
                val currentImgUri:Uri = imgFile.getPublicUri(context)

                return@withContext UploadMediaItem(
                    id,
                    currentImgUri,
                    MediaFormat.Image,
                    resolution = resolution ?: Resolution()
                )
            }


            return@withContext null
        }

    /***
     * Returns an cache Uri for the media format
     */
    fun getTempMediaUri(context:Context,mediaFormat: MediaFormat): Uri? {
        val file = createCacheImageFile(context, "${LocalDateTime.now()}${mediaFormat.suffix}")?:return null
       return file.getPublicUri(context)
    }

    fun getOrientation(context: Context, uri: Uri): Float? {
        val ei = kotlin.runCatching {
            context.contentResolver.openFileDescriptor(uri,"r")!!.use {
               return@use ExifInterface(it.fileDescriptor)
            }
        }.getOrNull() ?: kotlin.runCatching {
            context.contentResolver.openInputStream(uri)!!.use {
                return@use ExifInterface(it)
            }
        }.getOrNull() ?: kotlin.runCatching {
            val file = uri.getFile(context)
            ExifInterface(file!!)
        }.getOrNull()

        val orientation = try {
            ei?.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
        } catch (e: Exception) {
            null
        }
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> null
        }
    }

    /***
     * Reads the input video's duration and resolution and returns the video uri as is.
     * It is marked editable when its duration doesn't exceed the max video duration.
     * Returns null on failure.
     */
    suspend fun handleVideo(id: String, context: Context, uri: Uri): UploadMediaItem? =
        withContext(Dispatchers.IO) {
            var mediaMetadataRetriever: MediaMetadataRetriever? = null
            try {
                mediaMetadataRetriever = MediaMetadataRetriever()
                mediaMetadataRetriever.setDataSource(context, uri)
                val time = mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION
                )?.toLongOrNull()
                val videoHeight = mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
                )?.toIntOrNull()

                val videoWidth = mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
                )?.toIntOrNull()

                val duration = Duration.ofMillis(time ?: 0L)

                return@withContext UploadMediaItem(
                    id = id,
                    uri = uri,
                    mediaFormat = MediaFormat.Video,
                    length = duration,
                    resolution = Resolution(
                        videoWidth ?: 0,
                        videoHeight ?: 0
                    ),
                    isValid = duration.compareTo(maxVideoDuration) <= 0
                )
            } catch (ex: Exception) {
                Timber.w(ex)
            } finally {
                mediaMetadataRetriever?.release()
            }
            return@withContext null
        }


    //  This function only reads the image's bounds and returns the same uri.
    // It doesn't create any cached or scaled down file
    suspend fun handleImageLocally(id: String, context: Context, uri: Uri): UploadMediaItem? =
        withContext(Dispatchers.IO) {
            try {
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true

                val path = uri.getFile(context)?.absolutePath


                BitmapFactory.decodeFile(path, options)
                val imageHeight = options.outHeight
                val imageWidth = options.outWidth

                return@withContext UploadMediaItem(id,uri,MediaFormat.Image,resolution = Resolution(imageWidth,imageHeight),isValid = true)
            } catch (exception: Exception) {
                Timber.w(exception)
                null
            }
        }

    //  Downscales the image, saves it to a cached file and returns it as file data.

    suspend fun handleImageReturnFileData(id: String, context: Context, uri: Uri): FileData? =
        withContext(Dispatchers.IO) {

            val pair = try {
                val orientation = getOrientation(context, uri)
                uri.downScaleWithResolution(orientation = orientation)
            } catch (exception: Exception) {
                return@withContext null
            }

            val bitmap: Bitmap? = pair?.first
            val resolution = pair?.second

            val currentImageURI: Uri?
            if (bitmap != null) {

                val imgFile = createCacheImageFile(context, "${LocalDateTime.now()}.jpg")
                    ?: return@withContext null

                FileOutputStream(imgFile).use {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                }

                //  Generate an Uri from file's location
                currentImageURI = imgFile.getPublicUri(context)


                val fileName = FileHelperUtils.getFileNameFromUri(context,uri)
                val mimeType = MimeType.getMimeType("image/jpeg")
                val metadata = FileMetadata(
                    resolutionHeight = resolution?.height,
                    resolutionWidth = resolution?.width
                )
                val fileId = id

                return@withContext FileData(
                    id = fileId,
                    thumbImage = null,
                    image = null,
                    name = fileName,
                    mimeType = mimeType,
                    metadata = metadata,
                    uploader = null,
                    school = null,
                    uri = currentImageURI,
                )
            }


            return@withContext null
        }


    // Handles an edit file's uri instead of an individual media item. Returns file data
    suspend fun handleEditFileLocallyAndReturnFileData(
        editFile: EditFile,
        context: Context,
        uri: Uri
    ): FileData? = withContext(Dispatchers.IO) {

        try {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true

            val path = uri.getFile(context)?.absolutePath

            BitmapFactory.decodeFile(path, options)
            val imageHeight = options.outHeight
            val imageWidth = options.outWidth

            val metaData = FileMetadata(
                resolutionHeight = imageHeight,
                resolutionWidth = imageWidth
            )
            val fileName = FileHelperUtils.getFileNameFromUri(context,uri)
            val mimeType = MimeType.getMimeType("image/jpeg")
            val fileId = editFile.id

            return@withContext FileData(
                id = fileId,
                thumbImage = null,
                image = null,
                name = fileName,
                mimeType = mimeType,
                metadata = metaData,
                uploader = null,
                school = null,
                uri = uri,
            )

        } catch (exception: Exception) {
            Timber.w(exception)
        }
        null
    }


}

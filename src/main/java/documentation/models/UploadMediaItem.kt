/*
 * Describes a media file chosen for upload (video, image or audio), keyed by a URI string. It can
 * be carried between components in three ways: as WorkManager Data through asData and the Data
 * constructor, as a Parcel through writeToParcel and CREATOR, or through Java serialization. It
 * also fills the display, open and IMedia interfaces, choosing behaviour by mediaFormat.
 */
package documentation.models

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import androidx.work.Data
import com.parse.ParseFile
import java.io.Serializable
import java.time.Duration
import java.util.UUID
import model.IMedia
import model.SchoolSubClass
import se.weltalor.android.tyra.R
import util.loadImage
import util.getScaledVideoBitmap
import util.tryOpenFileWithExternalApp

data class UploadMediaItem(
    override val id: String = UUID.randomUUID().toString(),
    val uriPath: String,
    val mediaFormat: MediaFormat,
    val length: Duration = Duration.ZERO,
    override val resolution: Resolution = Resolution(),
    val fileSize: Long = 0L,
    val isLocalCache: Boolean = true,
    val isValid: Boolean = true,
    val isLoading: Boolean = false,
) : Parcelable, Serializable, DisplayImage, OpenMedia, IMedia {
  /**
   * Parsed from uriPath on every read, so only the string form is stored and written out.
   */
  val uri: Uri
    get() = Uri.parse(uriPath)

  constructor(
      id: String = UUID.randomUUID().toString(),
      uri: Uri,
      mediaFormat: MediaFormat,
      length: Duration = Duration.ZERO,
      resolution: Resolution = Resolution(),
      fileSize: Long = 0L,
      isLocalCache: Boolean = true,
      isValid: Boolean = true,
      isLoading: Boolean = false,
  ) : this(
      id,
      uri.toString(),
      mediaFormat,
      length,
      resolution,
      fileSize,
      isLocalCache,
      isValid,
      isLoading)

  /**
   * Placeholder for an item still being prepared: it has a random id, an empty uriPath and
   * isLoading set to true.
   */
  constructor(mediaFormat: MediaFormat) : this(uriPath = "", mediaFormat = mediaFormat, isLoading = true)

  /**
   * Reads the keys written by asData. id, uriPath and mediaFormat must be present, or the !!
   * throws. mediaFormat must match an enum name exactly, or valueOf throws. Missing numbers fall
   * back to 0 and missing flags to true. isLoading is not read, so it becomes false.
   */
  constructor(
      data: Data,
  ) : this(
      id = data.getString("id")!!,
      uriPath = data.getString("uriPath")!!,
      mediaFormat = MediaFormat.valueOf(data.getString("mediaFormat")!!),
      length = Duration.ofMillis(data.getLong("length", 0L)),
      resolution =
          Resolution(
              data.getInt("resolutionWidth", 0),
              data.getInt("resolutionHeight", 0),
          ),
      fileSize = data.getLong("fileSize", 0L),
      isLocalCache = data.getBoolean("isLocal", true),
      isValid = data.getBoolean("isValid", true),
  )

  /** Shows a preview of the media in the given image view. */
  override fun displayImage(imageView: ImageView) {
    // Video shows a scaled frame from the file and Image loads the file with a white placeholder
    // colour. Audio shows a microphone icon, and any other format leaves the view as it is.
    when (mediaFormat) {
      MediaFormat.Video -> imageView.setImageBitmap(uri.getScaledVideoBitmap(imageView.context))
      MediaFormat.Image -> imageView.loadImage(uri, null, true, R.color.white)
      MediaFormat.Audio -> imageView.setImageResource(R.drawable.ic_microphone_solid)
      else -> return
    }
  }

  override val shared: Boolean
    get() = false

  override val size: Long
    get() = fileSize

  override fun openMedia(context: Context) {
    uri.tryOpenFileWithExternalApp(context = context, mimeType = mediaFormat.mimeType)
  }

  override val type: MediaFormat
    get() = mediaFormat

  /**
   * The key names must match the Data constructor. Length is stored in whole milliseconds, so 1.5
   * ms comes back as 1 ms. isLoading is not written.
   */
  fun asData(builder: Data.Builder = Data.Builder()) =
      builder
          .putString("id", id)
          .putString("uriPath", uriPath)
          .putString("mediaFormat", mediaFormat.name)
          .putLong("length", length.toMillis())
          .putInt("resolutionHeight", resolution.height)
          .putInt("resolutionWidth", resolution.width)
          .putLong("fileSize", fileSize)
          .putBoolean("isLocal", isLocalCache)
          .putBoolean("isValid", isValid)
          .build()

  override fun describeContents(): Int = 0

  /**
   * Fields must be written in exactly the order createFromParcel reads them. Booleans are written
   * as 1 or 0, and the resolution writes its own fields in the middle of the stream.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    with(parcel) {
      writeString(id)
      writeString(uriPath)
      writeString(mediaFormat.name)
      writeSerializable(length)
      resolution.writeToParcel(this, flags)
      writeLong(fileSize)
      writeInt(if (isLocalCache) 1 else 0)
      writeInt(if (isValid) 1 else 0)
      writeInt(if (isLoading) 1 else 0)
    }
  }

  override val duration: Duration
    get() = length

  /**
   * A local upload item has no server file or school, so these members return null and shared
   * returns false.
   */
  override val file: ParseFile?
    get() = null

  override val school: SchoolSubClass?
    get() = null

  override val schoolName: String?
    get() = null

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<UploadMediaItem> {
      // Reads fields in the same order as writeToParcel. Any non-zero int counts as true.
      override fun createFromParcel(parcel: Parcel): UploadMediaItem {
        return with(parcel) {
          UploadMediaItem(
              id = readString()!!,
              uriPath = readString()!!,
              mediaFormat = MediaFormat.valueOf(readString()!!),
              length = readSerializable() as Duration,
              resolution = Resolution.CREATOR.createFromParcel(this),
              fileSize = readLong(),
              isLocalCache = readInt() != 0,
              isValid = readInt() != 0,
              isLoading = readInt() != 0,
          )
        }
      }

      override fun newArray(size: Int): Array<UploadMediaItem?> {
        return arrayOfNulls(size)
      }
    }
  }
}

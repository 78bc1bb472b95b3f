/*
 * Parcelable message passed between the edit dialog and its caller. It carries the media, its
 * origin, and at most one requested action (delete, edit, or crop) in the dialog's results. A
 * default id is created for each new instance, while copy() keeps the existing one.
 */
package documentation.edit_media

import android.net.Uri
import android.os.Parcelable
import documentation.models.MediaFormat
import kotlinx.parcelize.Parcelize
import java.util.UUID

/**
 * Used to communicate between edit media dialog and fragment
 */
@Parcelize
data class EditMedia(
    val original: EditMedia? = null,
    val origin: Parcelable,
    val id: String = UUID.randomUUID().toString(),
    val uri: Uri,
    val mediaType: MediaFormat,
    val delete: Boolean = false,
    val edit: Boolean = false,
    val crop: CropRatio? = null,
    /** The media could not be opened for editing. */
    val error: Boolean = false,
) : Parcelable {

    @Suppress("Unused")
    enum class CropRatio(val aspectX: Int, val aspectY: Int) {
        SQUARE(1, 1),
        PORTRAIT(3, 4),
        LANDSCAPE(4, 3),
    }

    companion object {
        const val REQUEST_KEY = "EditMedia.REQUEST_KEY"
        const val MEDIA = "EditMedia.MEDIA"
    }
}

package model

import android.net.Uri
import android.os.Parcelable
import enums.MimeType
import interfaces.Thumbnail

/**
 * Implementations must also be Parcelable so they can travel in a Bundle or Intent.
 */
interface FileInterface : Thumbnail, Parcelable {

    val name: String?
    val uri: Uri
    val metadata: FileMetadata?
    val mimeType: MimeType

    /**
     * Returns a [UserRole] object of the uploader
     * */
    val uploader: UserRole?

    /**
     * Returns the school of the file
     * */
    val school: SchoolSubClass?

}

package model

import android.net.Uri
import android.os.Parcelable
import enums.MimeType
import interfaces.Thumbnail

/**
 * Implementations must also be Parcelable so they can travel in a Bundle or Intent.
 */
interface FileInterface : Thumbnail, Parcelable {

    fun getName(): String
    fun getUri(): Uri
    fun getMetadata(): FileMetadata
    fun getMimeType(): MimeType

    /**
     * Returns a [UserRole] object of the uploader
     * */
    fun getUploader(): UserRole

    /**
     * Returns the school of the file
     * */
    fun getSchool(): SchoolSubClass

}

/*
 * Parcelable image mime type; the parcel holds just the mimeType string, and CREATOR reads it back
 * in the same order, throwing if it is null.
 */
package enums

import android.os.Parcel
import android.os.Parcelable

data class Image(override val mimeType: String): MimeType, EventMimeTypes {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mimeType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<Image> {
        override fun createFromParcel(dest: Parcel): Image {
            return Image(dest.readString()!!)
        }

        override fun newArray(size: Int): Array<Image?> {
            return arrayOfNulls(size)
        }

    }
}

/*
 * Parcelable CSV mime type; the parcel carries only the mimeType string, which CREATOR reads back
 * in the same order to rebuild the object.
 */
package enums

import android.os.Parcel
import android.os.Parcelable

data class CSV(override val mimeType: String): MimeType {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mimeType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<CSV> {
        override fun createFromParcel(dest: Parcel): CSV {
            return CSV(dest.readString()!!)
        }

        override fun newArray(size: Int): Array<CSV?> {
            return arrayOfNulls(size)
        }

    }
}

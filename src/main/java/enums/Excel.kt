/*
 * Parcelable Excel mime type; writeToParcel stores only the mimeType string and CREATOR rebuilds
 * the object from it, throwing if that string is null.
 */
package enums

import android.os.Parcel
import android.os.Parcelable

data class Excel(override val mimeType: String): MimeType {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mimeType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<Excel> {
        override fun createFromParcel(dest: Parcel):Excel {
            return Excel(dest.readString()!!)
        }

        override fun newArray(size: Int): Array<Excel?> {
            return arrayOfNulls(size)
        }

    }
}

/*
 * Parcelable audio mime type whose parcel holds only the mimeType string, written by writeToParcel
 * and read back by CREATOR.
 */
package enums

import android.os.Parcel
import android.os.Parcelable

data class Audio(override val mimeType: String): MimeType, EventMimeTypes {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mimeType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<Audio> {
            override fun createFromParcel(dest: Parcel): Audio {
               // The !! throws if the parcel holds a null string.
               return Audio(dest.readString()!!)
            }

        override fun newArray(size: Int): Array<Audio?> {
            return arrayOfNulls(size)
        }

    }
}

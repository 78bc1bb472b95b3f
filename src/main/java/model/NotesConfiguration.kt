/*
 * Holds a single readOnly flag and makes it Parcelable by writing it as one Int.
 */
package model

import android.os.Parcel
import android.os.Parcelable

data class NotesConfiguration(override val readOnly: Boolean = false) : Parcelable, ReadOnly {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // True is written as 1 and false as 0. createFromParcel treats any nonzero Int as true.
        parcel.writeInt(if (readOnly) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<NotesConfiguration> {
        override fun createFromParcel(parcel: Parcel): NotesConfiguration {
            return NotesConfiguration(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<NotesConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Describes a named header row with an all-selected flag that can be passed through Android
 * parcels; selection reports the flag as 1 or 0.
 */
package events.shared.specific

import android.os.Parcel
import android.os.Parcelable

data class Header(
        override val name: String,
        override val id: String,
        val isAllSelected: Boolean = false
) : Specific, Parcelable {
    override val selection: Int
        get() = if (isAllSelected) 1 else 0

    /**
     * Reads fields in the order writeToParcel writes them: name, id, then the flag as an int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(id)
        parcel.writeInt(if (isAllSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Header> {
        override fun createFromParcel(parcel: Parcel): Header {
            return Header(parcel)
        }

        override fun newArray(size: Int): Array<Header?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Transfers one readOnly Boolean through a Parcel as an int, 1 or 0. The no-argument constructor
 * defaults to false, so the object starts editable.
 */
package model

import android.os.Parcel
import android.os.Parcelable

data class ChildInfoConfiguration(override val readOnly: Boolean) : Parcelable, ReadOnly {
    constructor() : this(false)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (readOnly) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChildInfoConfiguration> {
        override fun createFromParcel(parcel: Parcel): ChildInfoConfiguration {
            // Any nonzero int read back is treated as true, matching the 1 written for true.
            return ChildInfoConfiguration(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<ChildInfoConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}

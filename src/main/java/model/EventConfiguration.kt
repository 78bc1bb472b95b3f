/*
 * Carries a single readOnly flag, exposed through the ReadOnly interface, and parcels it as one
 * int: 1 for true, 0 for false. The parcel constructor reads that int back, treating any nonzero
 * value as true.
 */
package model

import android.os.Parcel
import android.os.Parcelable

data class EventConfiguration(
    override val readOnly: Boolean = false,
) : Parcelable, ReadOnly {
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (readOnly) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EventConfiguration> {
        override fun createFromParcel(parcel: Parcel): EventConfiguration {
            return EventConfiguration(parcel)
        }

        override fun newArray(size: Int): Array<EventConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}

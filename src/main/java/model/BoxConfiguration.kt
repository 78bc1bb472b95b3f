/*
 * Carries one readOnly flag through a Parcel, written as a single int (1 for true, 0 for false).
 * The no-argument constructor defaults to editable.
 */
package model

import android.os.Parcel
import android.os.Parcelable

data class BoxConfiguration(override val readOnly: Boolean) : Parcelable, ReadOnly {
    constructor() : this(false)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (readOnly) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BoxConfiguration> {
        override fun createFromParcel(parcel: Parcel): BoxConfiguration {
            // Must read exactly the one int that writeToParcel writes; any nonzero value restores
            // true.
            return BoxConfiguration(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<BoxConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}

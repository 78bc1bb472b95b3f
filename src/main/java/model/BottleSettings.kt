/*
 * Holds one active flag for a settings subsection and carries it across Android Parcel boundaries
 * as a single int, 1 or 0. The no-argument constructor starts inactive.
 */
package model

import android.os.Parcel
import android.os.Parcelable

data class BottleSettings(override var active: Boolean) : ObservationSchoolSettingSubsection,
    Parcelable {
    constructor() : this(false)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (active) 1 else 0)
    }


    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BottleSettings> {
        override fun createFromParcel(parcel: Parcel): BottleSettings {
            // Reads the single int written above; any nonzero value becomes true.
            return BottleSettings(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<BottleSettings?> {
            return arrayOfNulls(size)
        }
    }

}

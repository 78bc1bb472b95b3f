/*
 * Holds the default on or off state of the poop observation and carries it in a Parcel as a single
 * int.
 */
package model

import android.os.Parcel
import android.os.Parcelable

/**
 * Describes the School's default state for the Poop Background Observation
 */
data class PoopSettings (

    override var active: Boolean = false

) : ObservationSchoolSettingSubsection, Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written as 1 or 0; createFromParcel reads any nonzero value back as true.
        parcel.writeInt (if (active) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<PoopSettings> {

        override fun createFromParcel(parcel: Parcel): PoopSettings {
            return PoopSettings (
                active = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PoopSettings?> {
            return arrayOfNulls(size)
        }
    }

}

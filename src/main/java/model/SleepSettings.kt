/*
 * Holds the on/off flag for the sleep settings subsection, and carries it through a Parcel as a
 * single int.
 */
package model

import android.os.Parcel
import android.os.Parcelable

/**
 * Settings of the sleep subsection.
 */
data class SleepSettings(
    override var active: Boolean = false
) : ObservationSchoolSettingSubsection, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the flag as 1 or 0. createFromParcel must read fields in this same order.
        parcel.writeInt(if (this.active) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SleepSettings> = object : Parcelable.Creator<SleepSettings> {
            override fun createFromParcel(source: Parcel): SleepSettings {
                // Any nonzero int restores active as true.
                return SleepSettings(source.readInt() != 0)
            }

            override fun newArray(size: Int): Array<out SleepSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}

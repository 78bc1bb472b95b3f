/*
 * Carries one read-only flag across Android parcels: writeToParcel stores it as an int, and
 * CREATOR rebuilds the object from that int.
 */
package model

import android.os.Parcel
import android.os.Parcelable

data class AbsenceConfiguration(override val readOnly: Boolean = false) : Parcelable, ReadOnly {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) =
        out.writeInt(if (readOnly) 1 else 0)

    companion object CREATOR : Parcelable.Creator<AbsenceConfiguration> {
        // Any nonzero int reads back as true, so only 0 gives false.
        override fun createFromParcel(source: Parcel) = AbsenceConfiguration(source.readInt() != 0)
        override fun newArray(size: Int): Array<AbsenceConfiguration?> = arrayOfNulls(size)
    }
}

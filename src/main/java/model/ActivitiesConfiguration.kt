/*
 * Wraps a single read-only flag so it can pass between Android components in a Parcel, encoded as
 * the int 1 or 0.
 */
package model

import android.os.Parcel
import android.os.Parcelable

data class ActivitiesConfiguration(override val readOnly: Boolean = false) : Parcelable, ReadOnly {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) =
        out.writeInt(if (readOnly) 1 else 0)

    companion object CREATOR : Parcelable.Creator<ActivitiesConfiguration> {
        override fun createFromParcel(source: Parcel): ActivitiesConfiguration =
            ActivitiesConfiguration(source.readInt() != 0)

        override fun newArray(size: Int): Array<ActivitiesConfiguration?> = arrayOfNulls(size)
    }
}

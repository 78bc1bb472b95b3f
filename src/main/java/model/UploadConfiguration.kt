/*
 * Carries the upload mode, a single read-only flag, through an Android Parcel.
 */
package model

import android.os.Parcel
import android.os.Parcelable

/**
 * Defines the working mode for uploads.
 */
data class UploadConfiguration(
        override val readOnly: Boolean = false
) : Parcelable, ReadOnly {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, i: Int) {
        // Stored as int 1 or 0; createFromParcel must read fields in this same order and treats
        // any nonzero value as true.
        out.writeInt(if(readOnly) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<UploadConfiguration> {

        override fun createFromParcel(parcel: Parcel) = UploadConfiguration(
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<UploadConfiguration?> {
            return arrayOfNulls(size)
        }
    }


}

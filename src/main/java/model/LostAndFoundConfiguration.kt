/*
 * Holds a single readOnly flag, false by default, and passes it through a Parcel as one int.
 */
package model

import android.os.Parcel
import android.os.Parcelable

data class LostAndFoundConfiguration(override val readOnly: Boolean = false)
  : Parcelable, ReadOnly {

  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(if (readOnly) 1 else 0)
  }

  companion object {
    @JvmField val CREATOR = object : Parcelable.Creator<LostAndFoundConfiguration> {
      override fun newArray(size: Int) = Array<LostAndFoundConfiguration?>(size) { null }

      // Any nonzero int reads as true, matching the 1 or 0 written by writeToParcel.
      override fun createFromParcel(parcel: Parcel): LostAndFoundConfiguration =
          LostAndFoundConfiguration(parcel.readInt() != 0)
    }
  }
}

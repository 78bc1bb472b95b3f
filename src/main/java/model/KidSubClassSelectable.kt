/*
 * Pairs a kid record with a selection flag so both can travel in an Android Parcel. Writing and
 * reading must keep the same order: the kid first, then the flag as an int.
 */
package model

import android.os.Parcel
import android.os.Parcelable

data class KidSubClassSelectable(val kid: KidSubClassKotlin, val isSelected: Boolean) :
    Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(kid, flags)
        // The Boolean is written as 1 or 0, and on reading any nonzero value counts as selected.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<KidSubClassSelectable> {
        override fun createFromParcel(parcel: Parcel): KidSubClassSelectable {
            return KidSubClassSelectable(
                parcel.readParcelable(KidSubClassSelectable::class.java.classLoader)!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<KidSubClassSelectable?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Carries a meal tab's label and meal type across Android parcels. It writes both as strings and
 * rebuilds the type from its enum name.
 */
package observations.model

import android.os.Parcel
import android.os.Parcelable

import model.MealType

data class MealTab(val label: String, val type: MealType) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(label)
        parcel.writeString(type.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MealTab> {
            // Reads the fields back in the order they were written; a null or unknown type name
            // throws here.
            override fun createFromParcel(parcel: Parcel) = MealTab(parcel.readString()!!, MealType.valueOf(parcel.readString()!!))
            override fun newArray(size: Int) = arrayOfNulls<MealTab>(size)
        }
    }
}

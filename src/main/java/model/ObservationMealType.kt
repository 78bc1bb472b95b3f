/*
 * Wraps a meal code in a Parcelable so it can be passed in a Parcel, and turns the code into a
 * MealType only when asked. The Parcel holds just this one Int, written and read in the same
 * order.
 */
package model

import android.os.Parcel
import android.os.Parcelable

data class ObservationMealType(var meal: Int) : Parcelable
{
    @get:Throws(NullPointerException::class)
    val mealType : MealType get()
    {
        // Throws when the stored code has no matching MealType, so callers get an exception
        // instead of a null.
        return MealType.get(meal) ?: throw NullPointerException("MealType Should never be null, case of removing earlier placed type")
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int)
    {
        out.writeInt(meal)
    }

    companion object
    {
        @JvmField
        val CREATOR = object: Parcelable.Creator<ObservationMealType>
        {
            override fun createFromParcel(parcel: Parcel): ObservationMealType
                    = ObservationMealType(parcel.readInt())

            override fun newArray(size: Int): Array<ObservationMealType?>  = arrayOfNulls(size)
        }
    }

}

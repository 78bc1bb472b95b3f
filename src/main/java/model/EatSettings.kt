/*
 * Meal settings section that keeps the chosen meals as ObservationMealType entries and exposes
 * them as MealType values. It is Parcelable, writing an active flag, a meal count and then each
 * meal, and reading them back in that same order.
 */
package model

import android.os.Parcel
import android.os.Parcelable

data class EatSettings(
        override var active: Boolean = false,
        var meals: List<ObservationMealType> = listOf()
) : ObservationSchoolSettingSubsection, Parcelable {

    /**
     * The setter replaces meals by mapping each MealType's value; the getter looks each stored
     * meal up through MealType[...] and drops any that have no match.
     */
    var mealTypes: List<MealType>
        set(value) {
            meals = value.map { ObservationMealType(it.value) }
        }
        get() = meals.map { MealType[it.meal] }.filterNotNull()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (active) 1 else 0)
        out.writeInt(meals.size)
        meals.forEach {it.writeToParcel(out, flags)}
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EatSettings> = object : Parcelable.Creator<EatSettings> {
            override fun createFromParcel(source: Parcel): EatSettings {
                // Reads must mirror writeToParcel exactly: flag, count, then that many meals.
                val active = source.readInt() != 0
                val meals = ArrayList<ObservationMealType>()
                val mealSize = source.readInt()
                for (i in 0..mealSize-1) {
                    meals.add(ObservationMealType.CREATOR.createFromParcel(source))
                }
                return EatSettings(active, meals)
            }

            override fun newArray(size: Int): Array<EatSettings?> {
                return arrayOfNulls(size)
            }

        }

    }

}

/*
 * Enumerates meal kinds, each with a stored numeric value spaced by ten and a string resource for
 * its label, and the companion looks entries up by that value.
 */
package model

import androidx.annotation.StringRes
import se.weltalor.android.tyra.R

enum class MealType(val value: Int, @StringRes val title: Int) {
    BREAKFAST(10, R.string.obs_meal_type_0),
    BRUNCH(20, R.string.obs_meal_type_1),
    LUNCH(30, R.string.obs_meal_type_2),
    SNACK(40, R.string.obs_meal_type_3),
    SNACK2(50, R.string.obs_meal_type_3_2),
    SUPPER(60, R.string.obs_meal_type_4),
    FRUIT(70,  R.string.obs_meal_type_fruit),
    FRUIT2(80,  R.string.obs_meal_type_fruit_2),
    DRINK(90,  R.string.obs_meal_type_drink),
    PLATO1(100,  R.string.obs_meal_type_plato_1),
    PLATO2(110,  R.string.obs_meal_type_plato_2),
    POSTRE(120,  R.string.obs_meal_type_postre);

    companion object {
        private val VALUES = values()

        /**
         * Sorts the cached entries again on each access. Values rise in declaration order, so this
         * yields all twelve entries in that order.
         */
        val activeMeals: List<MealType>
            get() = VALUES.sortedBy { it.value }

        /**
         * Returns null when no entry matches, for example for 35.
         */
        fun getByValue(value: Int) = VALUES.find { it.value == value }
        operator fun get(value: Int) = getByValue(value)
    }
}

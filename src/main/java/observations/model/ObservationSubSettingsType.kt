/*
 * Maps each sub-settings section to the string resource used as its label, where POOP uses the
 * potty title.
 */
package observations.model

import se.weltalor.android.tyra.R

enum class ObservationSubSettingsType(val labelRes: Int) {
    FOOD(R.string.obs_food_title),
    BOTTLE(R.string.obs_bottle_title),
    POOP(R.string.obs_potty_title),
    SLEEP(R.string.obs_sleep_title),
    CHILDREN(R.string.tyra_kids)
}

/*
 * Declares mass-entry hooks for sleep, meals, poop and bottle, each taking a kid list; only the
 * meal hook needs non-null kids, and it also takes tabs and a tab position.
 */
package observations.model

import model.KidSubClassKotlin

interface ObsEntryGoToModule {
    fun goToSleepMassEntry(kids: ArrayList<KidSubClassKotlin>?)
    fun goToMealMassEntry(kids: ArrayList<KidSubClassKotlin>, tabs: ArrayList<MealTab>?, tabPosition: Int?)
    fun goToPoopMassEntry(kids: ArrayList<KidSubClassKotlin>?)
    fun goToBottleMassEntry(kids: ArrayList<KidSubClassKotlin>?)
}

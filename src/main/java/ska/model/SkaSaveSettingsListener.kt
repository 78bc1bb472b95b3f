/*
 * Callbacks for choosing teachers or kids while saving settings, and for finishing; defaults let
 * callers omit optional arguments.
 */
package ska.model

import model.KidSubClassKotlin
import model.UserRole

interface SkaSaveSettingsListener {
    fun goToChooseTeachers(chosenTeachers: ArrayList<UserRole>)
    fun goToChooseKids(chosenKids: ArrayList<KidSubClassKotlin>, specificKids: ArrayList<KidSubClassKotlin>? = null, whereFrom: WhereFromKids? = null, popTimes: Int = 1)
    fun doneSaving(saveChanges: Boolean = true)
}

/*
 * Callback for choosing kids: cancel with a pop count, or finish with one kid or several.
 */
package ska.model

import model.KidSubClassKotlin

interface SkaChooseKidsListener {
    fun cancelAddingKids(popTimes:Int)
    fun doneAddingKid(kid: KidSubClassKotlin?, whereFrom: WhereFromKids?) {}
    fun doneAddingKids(kids: ArrayList<KidSubClassKotlin>, whereFrom: WhereFromKids?) {}
}

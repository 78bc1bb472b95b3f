/*
 * Declares the navigation callbacks that observation settings screens call. done hands back the
 * chosen kids, where the flow started and optional per-type observation data; goToChooseKids opens
 * kid selection, with popTimes defaulting to 1.
 */
package observations.model

import java.util.ArrayList

import model.KidSubClassKotlin

import ska.model.WhereFromKids

interface ObsMassSettingsGoToModule {
    fun done(chosenKids: ArrayList<KidSubClassKotlin>?,
             whereFrom: WhereFromKids,
             obsBottleData: ObsBottleData? = null,
             obsPoopData: ObsPoopData? = null,
             obsSleepData: ObsSleepData? = null,
             obsMealData: ObsMealDataTemp? = null,
             tabPosition: Int? = null)

    fun goToChooseKids(chosenKids: ArrayList<KidSubClassKotlin>,
                       specificKids: ArrayList<KidSubClassKotlin>? = null,
                       whereFrom: WhereFromKids,
                       popTimes: Int = 1)
}

/*
 * Maps an observation type to an ObservationCategory; null, UNDEFINED and SIMPLE all fall through
 * to SETTINGS.
 */
package model

import observations.model.ObservationCategory

fun ObservationType?.toObservationCategory(): ObservationCategory
{
    return when(this)
    {
        ObservationType.SLEEP -> ObservationCategory.SLEEP
        ObservationType.EAT -> ObservationCategory.FOOD
        ObservationType.POOP -> ObservationCategory.POTTY
        ObservationType.BOTTLE-> ObservationCategory.BOTTLE
        else -> ObservationCategory.SETTINGS
    }
}

/*
 * Keeps an observation only when eatAmount is set and nonzero: null gives false, 0 gives false,
 * 120 gives true.
 */
package observations.recyclers.history

import model.ObservationParseObject

internal object BottleAmountFilter : (ObservationParseObject) -> Boolean {

    override fun invoke(observation: ObservationParseObject): Boolean =
        observation.eatAmount != null && (observation.eatAmount == null || observation.eatAmount != 0)

}

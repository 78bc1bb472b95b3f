/*
 * True when either poopType or poopAmount is non-null and nonzero; for example poopType 0 with
 * poopAmount 2 passes, while both null or 0 fails.
 */
package observations.recyclers.history

import model.ObservationParseObject

internal val PoopFilter = object : (ObservationParseObject) -> Boolean {
    override fun invoke(observation: ObservationParseObject): Boolean =
        (observation.poopType != null && (observation.poopType == null || observation.poopType != 0))
                ||
                (observation.poopAmount != null && (observation.poopAmount == null || observation.poopAmount != 0))
}

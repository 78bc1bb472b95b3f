/*
 * Pairs a kid with its existing observation, if any, and the log filter type for one row.
 */
package observations.recyclers.simplelog

import model.KidSubClassKotlin
import model.ObservationParseObject
import observations.model.LogFilterType

data class KidObservation(val kid: KidSubClassKotlin, val existingObservation: ObservationParseObject?, val type: LogFilterType)

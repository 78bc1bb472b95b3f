/*
 * Accepts an observation with a sleep start, a sleep end, or both; only both null rejects it.
 */
package observations.recyclers.history

import model.ObservationParseObject

internal val SleepFilter = object : (ObservationParseObject) -> Boolean {
    override fun invoke(observation: ObservationParseObject): Boolean =
        observation.sleepStart != null || observation.sleepEnd != null
}

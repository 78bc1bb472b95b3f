/*
 * Defines the actions a log row sends back: opening an observation's comment, recording sleep, eat
 * and poop values or a new comment for a kid, and deleting an observation.
 */
package observations.recyclers.simplelog

import model.KidSubClassKotlin
import model.ObservationParseObject

interface LogObservationCallback {
    fun openComment(observation: ObservationParseObject)
    /**
     * Each value defaults to null, so a caller passes only the values it sets.
     */
    fun observed(
        selectedKid: KidSubClassKotlin,
        existingObservation: ObservationParseObject?,
        sleep: Int? = null,
        eat: Int? = null,
        poop: Int? = null,
        newComment: String? = null
    )

    fun delete(observation: ObservationParseObject)
}

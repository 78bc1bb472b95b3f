/*
 * Routes the entry's POOP observations to the potty sub-container via handelSubContainer, with
 * PoopFilter as the predicate.
 */
package observations.recyclers.history

import model.ObservationParseObject
import model.ObservationType

import observations.model.ObsHistoryData

import se.weltalor.android.tyra.databinding.ObsViewholderHistoryBinding

internal suspend fun ObsHistoryViewHolder.bindPoopSubContainer(
    history: ObsHistoryData, binding: ObsViewholderHistoryBinding
) {
    // A missing POOP key stays null through the nullable cast instead of throwing.
    handelSubContainer(
        ObservationType.POOP,
        history.data[ObservationType.POOP] as List<ObservationParseObject>?,
        binding.pottySubContainer,
        PoopFilter
    )
}

/*
 * Passes the history entry's BOTTLE observations, the bottle sub-container view and
 * BottleAmountFilter to handelSubContainer for that row.
 */
package observations.recyclers.history

import model.ObservationParseObject
import model.ObservationType

import observations.model.ObsHistoryData

import se.weltalor.android.tyra.databinding.ObsViewholderHistoryBinding

internal suspend fun ObsHistoryViewHolder.bindBottleSubContainer(
    history: ObsHistoryData, binding: ObsViewholderHistoryBinding
) {

    // When data has no BOTTLE entry, null is passed on rather than an empty list.
    handelSubContainer(
        ObservationType.BOTTLE,
        history.data[ObservationType.BOTTLE] as List<ObservationParseObject>?,
        binding.bottleSubContainer,
        BottleAmountFilter,
    )

}

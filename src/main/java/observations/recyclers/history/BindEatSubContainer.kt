/*
 * Feeds the history entry's EAT observations into the food sub-container through
 * handelSubContainer, screened by EatAmountFilter.
 */
package observations.recyclers.history

import model.ObservationParseObject
import model.ObservationType

import observations.model.ObsHistoryData

import se.weltalor.android.tyra.databinding.ObsViewholderHistoryBinding

internal suspend fun ObsHistoryViewHolder.bindEatSubContainer(
    history: ObsHistoryData, binding: ObsViewholderHistoryBinding
) {

    // Being suspend, this must run inside a coroutine; absent EAT data arrives as null.
    handelSubContainer(
        ObservationType.EAT,
        history.data[ObservationType.EAT] as List<ObservationParseObject>?,
        binding.foodSubContainer,
        EatAmountFilter,
    )

}

/*
 * Fills the sleep sub-container by handing the sleep entry of history.data and SleepFilter to
 * handelSubContainer.
 */
package observations.recyclers.history

import model.ObservationType
import observations.model.ObsHistoryData
import se.weltalor.android.tyra.databinding.ObsViewholderHistoryBinding

internal suspend fun ObsHistoryViewHolder.bindSleepSubContainerJob(history: ObsHistoryData, binding: ObsViewholderHistoryBinding) {
    handelSubContainer(
        ObservationType.SLEEP,
        history.data[ObservationType.SLEEP],
        binding.sleepSubContainer,
        SleepFilter
    )
}

/*
 * Launches four coroutines in the caller's scope to fill the eat, bottle, poop and sleep
 * sub-containers of one history row; bindJob returns without waiting for any of them.
 */
package observations.recyclers.history

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import observations.model.ObsHistoryData
import se.weltalor.android.tyra.databinding.ObsViewholderHistoryBinding

internal fun ObsHistoryViewHolder.bindJob(scope: CoroutineScope, history: ObsHistoryData, binding: ObsViewholderHistoryBinding) {
    scope.launch {
        bindEatSubContainer(history, binding)
    }
    scope.launch {
        bindBottleSubContainer(history, binding)
    }
    scope.launch {
        bindPoopSubContainer(history, binding)
    }
    scope.launch {
        bindSleepSubContainerJob(history, binding)
    }
}

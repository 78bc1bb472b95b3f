/*
 * Empties the food, bottle, sleep and potty sub-containers of a history row, skipping empty ones,
 * using removeAllViewsInLayout, which does not itself request a layout pass.
 */
package observations.recyclers.history

import se.weltalor.android.tyra.databinding.ObsViewholderHistoryBinding

internal fun ObsHistoryViewHolder.removeJob(binding: ObsViewholderHistoryBinding) {
    if (binding.foodSubContainer.childCount != 0) binding.foodSubContainer.removeAllViewsInLayout()
    if (binding.bottleSubContainer.childCount != 0) binding.bottleSubContainer.removeAllViewsInLayout()
    if (binding.sleepSubContainer.childCount != 0) binding.sleepSubContainer.removeAllViewsInLayout()
    if (binding.pottySubContainer.childCount != 0) binding.pottySubContainer.removeAllViewsInLayout()
}

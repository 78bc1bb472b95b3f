/*
 * Sizes the four sub-containers of a history row: sizes are computed off the main thread, then
 * each container is shown only for a positive size and its sub-container height is set to it.
 */
package observations.recyclers.history

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.ObservationType
import observations.model.ObsHistoryData
import se.weltalor.android.tyra.databinding.ObsViewholderHistoryBinding

internal suspend fun ObsHistoryViewHolder.containerSizeJob(history: ObsHistoryData, binding: ObsViewholderHistoryBinding) {
    // The sizes are computed on Dispatchers.Default, and execution resumes in the caller's context
    // for the view changes.
    val sizes = withContext(Dispatchers.Default) { containerSizeFetch(history) }

    // A type missing from the map counts as 0 and hides its container; a size of 120.7 gives a
    // height of 120, since toInt truncates.
    var distance = sizes[ObservationType.EAT] ?: 0.0f
    binding.foodContainer.visibility = if (distance > 0) View.VISIBLE else View.GONE
    binding.foodSubContainer.layoutParams = binding.foodSubContainer.layoutParams.apply {
        height = distance.toInt()
    }

    distance = sizes[ObservationType.BOTTLE] ?: 0.0f
    binding.bottleContainer.visibility = if (distance > 0) View.VISIBLE else View.GONE
    binding.bottleSubContainer.layoutParams = binding.bottleSubContainer.layoutParams.apply {
        height = distance.toInt()
    }
    distance = sizes[ObservationType.POOP] ?: 0.0f
    binding.pottyContainer.visibility = if (distance > 0) View.VISIBLE else View.GONE
    binding.pottySubContainer.layoutParams = binding.pottySubContainer.layoutParams.apply {
        height = distance.toInt()
    }
    distance = sizes[ObservationType.SLEEP] ?: 0.0f
    binding.sleepContainer.visibility = if (distance > 0) View.VISIBLE else View.GONE
    binding.sleepSubContainer.layoutParams = binding.sleepSubContainer.layoutParams.apply {
        height = distance.toInt()
    }

}

/*
 * Reads the current overview list once and shows the menu button container only if at least one
 * item is RequiredResponseUserData. Otherwise the container is set to GONE.
 */
package events.screens.overview.requires_response

import android.view.View

import events.models.OverviewListItem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class RequiredResponseButtonVisibility(private val fragment: EventsOverviewRequiresResponseFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // first() suspends until overFlow emits; an empty list gives false, which hides the
        // container.
        val anyVisible = fragment.vm.overFlow.first().any { it is OverviewListItem.RequiredResponseUserData}
        fragment.safeBinding?.let {
            it.menuButtonContainer.visibility = if (anyVisible) View.VISIBLE else View.GONE
        }
    }
}

/*
 * Suspends for one second, then turns off refreshing on recyclerRefreshHolder. When safeBinding is
 * null by then, nothing is touched.
 */
package events.screens.overview.requires_response

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal  class RecyclerRefreshDelay(private val fragment : EventsOverviewRequiresResponseFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(1000)
        fragment.safeBinding?.let {
            it.recyclerRefreshHolder.isRefreshing = false
        }
    }
}

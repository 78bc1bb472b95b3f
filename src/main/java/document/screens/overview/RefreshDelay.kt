/*
 * Waits one second, then turns off the fragment's refresh indicator.
 */
package document.screens.overview

import kotlinx.coroutines.delay

class RefreshDelay(
    private val fragment: DocumentsOverviewFragment
) {

    suspend fun run() {
        delay(1_000)
        fragment.binding.refreshLayout.isRefreshing = false
    }
}

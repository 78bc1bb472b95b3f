/*
 * Waits 200 ms, then smoothly scrolls the comment list to the position given by the adapter's item
 * count.
 */
package notes.screens.view

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import timber.log.Timber

internal class InitObserversScrollToEnd(
    private val fragment: NoteViewFragment
) {

    suspend operator fun invoke(lifecycleCoroutineScope: CoroutineScope?) {
        delay(200)
        try {
            fragment.binding.commentList.smoothScrollToPosition(fragment.adapter.itemCount)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}

package document.screens.overview

import android.view.View
import kotlinx.coroutines.delay

class EmptyListLabelDelay(
    private val fragment: DocumentsOverviewFragment
) {

    /**
     * If the calling coroutine is cancelled within 500 ms, the label stays hidden.
     */
    suspend fun run() {
        // Show the empty label after a short delay.
        delay(500)
        fragment.binding.emptyListLabel.visibility = View.VISIBLE
    }
}

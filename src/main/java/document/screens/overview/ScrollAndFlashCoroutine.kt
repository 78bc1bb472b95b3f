/*
 * Scrolls the overview list to the row holding a given Parse object, then flashes that row in the
 * object's type colour. The order matters: find the position, start a smooth scroll, wait for it
 * to stop, then look up the now-visible view holder.
 */
package document.screens.overview

import com.parse.ParseObject

import document.models.DocumentFolderParse
import document.models.DocumentParse
import document.adapter.detail_overview.DocumentFileViewHolder
import document.adapter.detail_overview.DocumentFolderViewHolder

import kotlinx.coroutines.delay
import kotlinx.coroutines.yield
import kotlinx.coroutines.android.awaitFrame

import util.flashBackgroundColor

internal class ScrollAndFlashCoroutine(
    private val fragment: DocumentsOverviewFragment,
    private val parseObject: ParseObject
) {

    suspend fun scrollAndFlash() {
        val position = fragment.adapter.currentList.indexOfFirst {
            it.origin == parseObject
        }
        // Objects that are not in the adapter's current list get no scroll and no flash.
        if (position < 0) return

        yield()
        fragment.safeBinding?.overviewList?.smoothScrollToPosition(position)

        // Gives the scroll time to start, so the loop below does not find it idle and exit at
        // once.
        delay(50)
        // Wait frame by frame until the smooth scroll has finished
        while (fragment.safeBinding?.overviewList?.layoutManager?.isSmoothScrolling == true) {
            awaitFrame()
        }

        delay(100)
        // Stops if the binding is gone or the row is not laid out; a holder of the wrong type gets
        // no flash.
        val itemView = fragment.safeBinding?.overviewList?.findViewHolderForAdapterPosition(position) ?: return
        when (parseObject){
            is DocumentParse -> {
                (itemView as? DocumentFileViewHolder)?.view?.root?.flashBackgroundColor(parseObject.type.colorRes)
            }
            is DocumentFolderParse -> {
                (itemView as? DocumentFolderViewHolder)?.view?.root?.flashBackgroundColor(parseObject.type.colorRes)
            }
        }
    }


}

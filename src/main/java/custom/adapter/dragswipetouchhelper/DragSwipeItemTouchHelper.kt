/*
 * Wraps an ItemTouchHelper whose callback gets the adapter and direction flags; constructing one
 * wires it to both the adapter and the RecyclerView.
 */
package custom.adapter.dragswipetouchhelper

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class DragSwipeItemTouchHelper<T : RecyclerView.ViewHolder>(
    adapterDragSwipe: DragSwipeItemTouchHelperAdapter<T>,
    recyclerView: RecyclerView,
    dragDirs: Int = UP or DOWN,
    swipeDirs: Int = END or START
) :
    ItemTouchHelper(DrawSwipeItemTouchHelperCallback(adapterDragSwipe, dragDirs, swipeDirs)) {


    /**
     * The adapter receives this helper first, then touch handling attaches.
     */
    init {
        adapterDragSwipe.setTouchHelper(this)
        attachToRecyclerView(recyclerView)
    }

}

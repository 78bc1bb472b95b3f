/*
 * Turns ItemTouchHelper callbacks into calls on a DragSwipeItemTouchHelperAdapter. Moves and
 * swipes become calls that carry positions, and the start and end of a drag become onItemDragged
 * with true and then false. The drag and swipe directions passed to the constructor decide which
 * gestures ItemTouchHelper allows.
 */
package custom.adapter.dragswipetouchhelper

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Passes drags, swipes and the start and end of a drag on to the adapter. Items are dragged with
 * a long press.
 */
class DrawSwipeItemTouchHelperCallback<T : RecyclerView.ViewHolder>(
    private val adapterDragSwipe: DragSwipeItemTouchHelperAdapter<T>,
    dragDirs: Int,
    swipeDirs: Int
) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Returning true tells ItemTouchHelper the move was accepted, so it keeps tracking the
        // dragged holder against new targets; moving the item in the data is left to the adapter's
        // onItemMove.
        adapterDragSwipe.onItemMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // bindingAdapterPosition can be NO_POSITION (-1) when the holder is no longer bound, and
        // it is passed on as is.
        adapterDragSwipe.onItemSwiped(viewHolder.bindingAdapterPosition, direction)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // onItemDragged(true) is sent only for a drag, never for a swipe; the idle state arrives
        // with a null holder and is skipped.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            adapterDragSwipe.onItemDragged(viewHolder as T, true)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // clearView runs when any interaction ends, a swipe included, so onItemDragged(false) can
        // also arrive for a holder that was swiped rather than dragged; the cast to T is unchecked
        // at runtime.
        super.clearView(recyclerView, viewHolder)
        adapterDragSwipe.onItemDragged(viewHolder as T, false)
    }
}

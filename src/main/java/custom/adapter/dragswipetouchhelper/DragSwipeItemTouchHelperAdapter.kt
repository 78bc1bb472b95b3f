/*
 * Lets an adapter react to drag and swipe events; every method defaults to doing nothing, so
 * implementers override only what they need.
 */
package custom.adapter.dragswipetouchhelper

import androidx.recyclerview.widget.RecyclerView

interface DragSwipeItemTouchHelperAdapter<T : RecyclerView.ViewHolder> {

    fun setTouchHelper(itemTouchHelper: DragSwipeItemTouchHelper<T>) = Unit
    fun onItemMove(fromPosition: Int, toPosition: Int) = Unit
    fun onItemSwiped(position: Int, direction: Int) = Unit
    fun onItemDragged(viewHolder: T?, dragged: Boolean) = Unit

}

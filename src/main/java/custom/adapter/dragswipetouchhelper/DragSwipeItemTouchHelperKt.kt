/*
 * Adds a RecyclerView extension that builds and attaches a DragSwipeItemTouchHelper, with vertical
 * drag and horizontal swipe by default; JvmName sets the class name Java callers see.
 */
@file:JvmName("DragSwipeItemTouchHelperKt")

package custom.adapter.dragswipetouchhelper

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

fun <T : RecyclerView.ViewHolder> RecyclerView.addDragSwipeItemTouchHelper(
    adapterDragSwipe: DragSwipeItemTouchHelperAdapter<T>,
    dragDirs: Int = ItemTouchHelper.UP or ItemTouchHelper.DOWN,
    swipeDirs: Int = ItemTouchHelper.END or ItemTouchHelper.START
) = DragSwipeItemTouchHelper(adapterDragSwipe, this, dragDirs, swipeDirs)

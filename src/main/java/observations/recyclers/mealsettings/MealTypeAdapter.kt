/*
 * Holds the editable, reorderable list of meal types and applies drag and swipe gestures from the
 * drag-swipe touch helper to it. setTouchHelper must be called before any holder is created,
 * because onCreateViewHolder passes the lateinit startDrag on to each holder. While a drag lasts,
 * moves update the list one step at a time, but the owner learns of the move only once, as a
 * single from-to pair, when the drag ends. A swipe is reported at once.
 */
package observations.recyclers.mealsettings

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import custom.adapter.dragswipetouchhelper.DragSwipeItemTouchHelper
import custom.adapter.dragswipetouchhelper.DragSwipeItemTouchHelperAdapter

import model.MealType

class MealTypeAdapter(
    val itemMoved: (Int, Int) -> Unit,
    val itemRemoved: (Int) -> Unit,
) : RecyclerView.Adapter<MealTypeViewHolder>(), DragSwipeItemTouchHelperAdapter<MealTypeViewHolder> {

    val data: MutableList<MealType> = mutableListOf()
    private var moving = false
    private var fromPosition: Int = 0
    private var toPosition: Int = 0
    private lateinit var startDrag: (RecyclerView.ViewHolder) -> Unit

    init {
        setHasStableIds(true)
    }

    fun loadMealList(list: List<MealType>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MealTypeViewHolder {
        return MealTypeViewHolder.newInstance(parent, startDrag)

    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(vh: MealTypeViewHolder, position: Int) {
        vh.bind(data[position])
    }

    override fun getItemId(position: Int): Long {
        return data[position].hashCode().toLong()
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // Only the first move of a drag records the starting position, and later moves update just
        // the target. For example, moves 0→1 and then 1→2 are reported as (0, 2).
        if (!moving) {
            moving = true
            this.fromPosition = fromPosition
        }
        this.toPosition = toPosition
        val item = data[fromPosition]
        data.removeAt(fromPosition)
        data.add(toPosition, item)
        super.notifyItemMoved(fromPosition, toPosition)
    }

    override fun onItemSwiped(position: Int, direction: Int) {
        data.removeAt(position)
        super.notifyItemRemoved(position)
        // The callback gets the position the item held before it was removed from the list.
        itemRemoved(position)
    }

    override fun onItemDragged(viewHolder: MealTypeViewHolder?, dragged: Boolean) {
        viewHolder?.itemView?.alpha = if (dragged) 0.5f else 1.0f
        // report the whole move once the drag ends
        if (!dragged && moving) {
            moving = false
            itemMoved(fromPosition, toPosition)
        }
    }

    override fun setTouchHelper(itemTouchHelper: DragSwipeItemTouchHelper<MealTypeViewHolder>) {
        startDrag = itemTouchHelper::startDrag
    }

}

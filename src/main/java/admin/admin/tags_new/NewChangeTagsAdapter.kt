/*
 * Backs a reorderable RecyclerView list of tags, where drag and drop rearranges the backing list
 * in place. The touch helper passes itself in through setTouchHelper, which stores a startDrag
 * callback. onCreateViewHolder hands that callback to each new holder, so holders created before
 * setTouchHelper cannot start drags. While a drag runs, onItemMove moves entries and records
 * positions, and onItemDragged dims the row and ends the move on release. showOptions switches
 * every row between drag mode and click mode.
 */
package admin.admin.tags_new

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import custom.adapter.dragswipetouchhelper.DragSwipeItemTouchHelper
import custom.adapter.dragswipetouchhelper.DragSwipeItemTouchHelperAdapter
import model.DocTagSubClass

class NewChangeTagsAdapter(
    val listener: NewChangeTagsClickListener,
    var mData: ArrayList<DocTagSubClass> = arrayListOf(),
) : RecyclerView.Adapter<NewChangeTagsViewHolder>(),
    DragSwipeItemTouchHelperAdapter<NewChangeTagsViewHolder> {

    var showOptions: Boolean = false
    private var moving: Boolean = false
    var fromPosition: Int = 0
    var toPosition: Int = 0
    private var startDrag: ((RecyclerView.ViewHolder) -> Unit)? = null

    init {
        setHasStableIds(true)
    }

    /**
     * Ids come from each tag's hashCode, so row identity for change animations follows
     * DocTagSubClass's equals and hashCode.
     */
    override fun getItemId(position: Int): Long = mData[position].hashCode().toLong()

    override fun getItemCount(): Int = mData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewChangeTagsViewHolder {
        return NewChangeTagsViewHolder.newInstance(parent, listener, startDrag)
    }

    override fun onBindViewHolder(holder: NewChangeTagsViewHolder, position: Int) {
        holder.bind(mData[position], showOptions)
    }

    fun setData(data: ArrayList<DocTagSubClass>) {
        mData = data
        notifyDataSetChanged()
    }

    fun showOptions(show: Boolean) {
        this.showOptions = show
        notifyDataSetChanged()
    }

    /**
     * The moving flag keeps fromPosition at the drag's starting index across repeated calls, while
     * toPosition follows the latest target. For example, calls (0,1) then (1,2) leave fromPosition
     * 0 and toPosition 2.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        if (!moving) {
            moving = true
            this.fromPosition = fromPosition
        }
        this.toPosition = toPosition
        // Removing and then inserting shifts the rows in between. Moving index 0 to 2 in [a,b,c]
        // gives [b,c] and then [b,c,a].
        val moved = mData.removeAt(fromPosition)
        mData.add(toPosition, moved)
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onItemDragged(viewHolder: NewChangeTagsViewHolder?, dragged: Boolean) {
        // A dragged row is drawn at half opacity and is restored on release.
        viewHolder?.itemView?.alpha = if (dragged) 0.5f else 1f
        if (!dragged && moving) {
            moving = false
        }
    }

    override fun setTouchHelper(itemTouchHelper: DragSwipeItemTouchHelper<NewChangeTagsViewHolder>) {
        // Holders capture this lambda when they are created, which is why it must be set before
        // the first onCreateViewHolder.
        startDrag = { vh -> itemTouchHelper.startDrag(vh) }
    }

    fun updateItem(tag: DocTagSubClass) {
        // Lookup uses equals, and a tag not in the list is ignored.
        val position = mData.indexOf(tag)
        if (position != -1) {
            notifyItemChanged(position)
        }
    }

    fun removeTag(tag: DocTagSubClass) {
        // The position is read before removal, because it is needed for the removal notification.
        val position = mData.indexOf(tag)
        if (position != -1) {
            mData.remove(tag)
            notifyItemRemoved(position)
        }
    }

    fun addTag(tag: DocTagSubClass) {
        mData.add(tag)
        // New tags are always appended, so the inserted index is the last one.
        notifyItemInserted(mData.size - 1)
    }
}

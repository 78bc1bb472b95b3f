/*
 * Shows a list of SkaFileModel PDFs in a RecyclerView, lets the user reorder them by dragging, and
 * keeps the parent ParseObject of each removed item in mArchived. setTouchHelper must run before
 * any view holder is created, because onCreateViewHolder passes startDrag to each holder. During a
 * drag, onItemMove reorders mData step by step, and onItemDragged ends the drag state when the
 * item is dropped.
 */
package ska.screens.ska_add_edit_document

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.parse.ParseObject

import custom.adapter.dragswipetouchhelper.DragSwipeItemTouchHelper
import custom.adapter.dragswipetouchhelper.DragSwipeItemTouchHelperAdapter

import model.SkaFileModel

class SkaAddEditPdfAdapter(
    val listener: SkaAddEditPdfItemListener,
    val mData: ArrayList<SkaFileModel> = ArrayList<SkaFileModel>(),
    val mArchived: ArrayList<ParseObject> = ArrayList<ParseObject>()
) :
    RecyclerView.Adapter<SkaAddEditPdfViewHolder>(), DragSwipeItemTouchHelperAdapter<RecyclerView.ViewHolder> {

    /**
     * Set only by setTouchHelper; being lateinit, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var startDrag: (viewHolder: RecyclerView.ViewHolder) -> Unit
    /**
     * True from the first onItemMove of a drag until the drop, so fromPosition keeps where the
     * drag started while toPosition follows each step, e.g. moves 0→1 then 1→2 leave fromPosition
     * 0 and toPosition 2.
     */
    private var moving: Boolean = false
    var fromPosition: Int = 0
    var toPosition: Int = 0

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: SkaAddEditPdfViewHolder, position: Int) {
        val item = mData[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkaAddEditPdfViewHolder {
        return SkaAddEditPdfViewHolder.newInstance(parent, listener, startDrag)
    }

    fun setData(pdfs: ArrayList<SkaFileModel>) {

        // Appends copies to whatever mData already holds rather than replacing it.
        mData.addAll(pdfs.map { skaFileModel -> skaFileModel.copy() })
        notifyDataSetChanged()
    }

    fun addPdf(skaFileModel: SkaFileModel) {
        mData.add(skaFileModel)
        notifyItemInserted(mData.size - 1)
    }

    fun removePdf(skaFileModel: SkaFileModel) {
        // The index must be read before removal, since afterwards indexOf no longer finds the
        // item.
        val position = mData.indexOf(skaFileModel)
        mData.remove(skaFileModel)
        // Keep the removed document's parent so it can be archived later
        skaFileModel.parent?.let {
            mArchived.add(it)
        }
        notifyItemRemoved(position)
    }

    fun updatePdf(pdf: SkaFileModel?) {
        // Finds the row by equals on the model and redraws only that row.
        val position = mData.indexOf(pdf)
        notifyItemChanged(position)
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        if (!moving) {
            moving = true
            this.fromPosition = fromPosition
        }
        this.toPosition = toPosition
        // Removing and then inserting shifts the items in between, e.g. [A,B,C] moved 0→2 becomes
        // [B,C,A].
        val item = mData[fromPosition]
        mData.removeAt(fromPosition)
        mData.add(toPosition, item)
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onItemSwiped(position: Int, direction: Int) {
        super.onItemSwiped(position, direction)
    }

    override fun onItemDragged(viewHolder: RecyclerView.ViewHolder?, status: Boolean) {
        // Dims the row to half opacity while it is held and restores it on drop.
        viewHolder?.itemView?.alpha = if (status) 0.5f else 1.0f
        if (!status) { // item has stopped dragging
            if (moving) {
                moving = false
            }
        }
    }

    override fun setTouchHelper(itemTouchHelper: DragSwipeItemTouchHelper<RecyclerView.ViewHolder>) {
        startDrag = itemTouchHelper::startDrag
    }
}

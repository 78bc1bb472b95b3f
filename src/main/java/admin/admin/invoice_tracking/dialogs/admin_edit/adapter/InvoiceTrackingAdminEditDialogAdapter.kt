/*
 * Backs the admin edit dialog's reorderable list of invoice articles: the adapter owns the mutable
 * article list, and each view holder draws one article with a drag handle and a delete button.
 * Drags flow from a drag-swipe touch helper into onItemMove, which rewrites the list order in
 * place and records where the drag began and ended. Deletions move articles from the list into a
 * separate archived list. setTouchHelper must run before rows are created, because each holder
 * captures the drag callback once, at creation.
 */
package admin.admin.invoice_tracking.dialogs.admin_edit.adapter

import admin.admin.invoice_tracking.InvoiceTrackingAdminEditClickListener
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import custom.adapter.dragswipetouchhelper.DragSwipeItemTouchHelper
import custom.adapter.dragswipetouchhelper.DragSwipeItemTouchHelperAdapter
import model.ItArticle

class InvoiceTrackingAdminEditDialogAdapter(
    val listener: InvoiceTrackingAdminEditClickListener,
    var mData: ArrayList<ItArticle> = ArrayList(),
): RecyclerView.Adapter<InvoiceTrackingAdminEditDialogViewHolder>(), DragSwipeItemTouchHelperAdapter<RecyclerView.ViewHolder> {

    /**
     * Set by setTouchHelper; holders created while this is still null never start a drag from
     * their handle.
     */
    private var startDrag: ((RecyclerView.ViewHolder) -> Unit)? = null
    /**
     * True from the first onItemMove of a drag until onItemDragged reports its release.
     */
    private var moving = false
    /**
     * fromPosition keeps the slot where the current drag began, and toPosition the latest slot it
     * reached; neither is cleared after the drag ends.
     */
    var fromPosition = 0
    var toPosition = 0
    /**
     * Articles taken out through removeArticle, kept apart from the shown list.
     */
    val archived = ArrayList<ItArticle>()

    init {
        // Stable ids come from each article's hashCode, so an article keeps its id while its row
        // moves.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        return mData[position].hashCode().toLong()
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): InvoiceTrackingAdminEditDialogViewHolder {
        return InvoiceTrackingAdminEditDialogViewHolder.newInstance(
            parent,
            startDrag,
            listener,
        )
    }

    override fun onBindViewHolder(
        holder: InvoiceTrackingAdminEditDialogViewHolder,
        position: Int
    ) {
        val item = mData[position]
        holder.bind(item)
    }

    /**
     * Called once per slot crossed: dragging row 0 down to 2 calls (0,1) then (1,2), leaving
     * fromPosition 0 and toPosition 2.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        if (!moving) {
            moving = true
            this.fromPosition = fromPosition
        }
        this.toPosition = toPosition
        val item = mData[fromPosition]
        mData.removeAt(fromPosition)
        mData.add(toPosition, item)
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onItemDragged(viewHolder: RecyclerView.ViewHolder?, dragged: Boolean) {
        viewHolder?.apply {
            itemView.alpha = if (dragged) 0.5f else 1.0f
        }
        // Clearing the flag on release lets the next drag record its own starting slot.
        if (!dragged && moving) {
            moving = false
        }
    }

    override fun setTouchHelper(itemTouchHelper: DragSwipeItemTouchHelper<RecyclerView.ViewHolder>) {
        startDrag = { itemTouchHelper.startDrag(it) }
    }

    fun setData(data: ArrayList<ItArticle>) {
        this.mData = data
        notifyDataSetChanged()
    }

    /**
     * The index is read before removal, since the article's slot is gone afterwards and the
     * removal notice needs it.
     */
    fun removeArticle(article: ItArticle) {
        val pos = mData.indexOf(article)
        mData.remove(article)
        archived.add(article)
        notifyItemRemoved(pos)
    }
}

package ska.screens.ska_add_edit_document

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import custom.adapter.dragswipetouchhelper.DragSwipeItemTouchHelper
import custom.adapter.dragswipetouchhelper.DragSwipeItemTouchHelperAdapter
import model.SkaCardsModel
import ska.model.OnSkaCardClickedListener
import ska.model.SkaCardsType

/**
 * The cards of an SKA document: text, images, PDF, curriculum and relation cards. In edit mode the
 * cards can be reordered by their drag handles, and mShowOptions shows their delete buttons; in
 * preview the preview layouts are used.
 */
class SkaAddEditDocumentAdapter(
    val preview: Boolean,
    val listener: OnSkaCardClickedListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), DragSwipeItemTouchHelperAdapter<RecyclerView.ViewHolder> {

    var data: ArrayList<SkaCardsModel> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var mShowOptions = false

    /** Measured text card heights, kept by the text card holders. */
    private val cashList = ArrayList<Pair<Int, Int>>()

    private var startDrag: ((RecyclerView.ViewHolder) -> Unit)? = null

    override fun getItemCount(): Int = data.size

    override fun getItemViewType(position: Int): Int = data[position].cardType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The drag helper is looked up at touch time, so holders made before it is set still drag.
        val drag: (RecyclerView.ViewHolder) -> Unit = { startDrag?.invoke(it) }
        return when (viewType) {
            SkaCardsType.Images.value -> SkaImagesCardViewHolder.newInstance(parent, listener, drag, preview)
            SkaCardsType.Pdfs.value -> SkaPdfCardViewHolder.newInstance(parent, listener, drag, preview)
            SkaCardsType.Curriculums.value -> SkaCurriculumsCardViewHolder.newInstance(parent, listener, drag, preview)
            SkaCardsType.AllRelationCard.value -> SkaAllRelationsCardViewHolder.newInstance(parent, listener, drag, preview)
            else -> SkaTextCardViewHolder.newInstance(parent, listener, cashList, drag, preview)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = data[position]
        when (holder) {
            is SkaImagesCardViewHolder -> holder.bind(model, mShowOptions, preview)
            is SkaPdfCardViewHolder -> holder.bind(model, mShowOptions, preview)
            is SkaCurriculumsCardViewHolder -> holder.bind(model, mShowOptions, preview)
            is SkaAllRelationsCardViewHolder -> holder.bind(model, mShowOptions, preview)
            is SkaTextCardViewHolder -> holder.bind(model, mShowOptions, preview)
        }
    }

    /**
     * Moves the card inside the shown list, which is the list the view model saves, so the new
     * order is kept.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        val item = data.removeAt(fromPosition)
        data.add(toPosition, item)
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onItemDragged(viewHolder: RecyclerView.ViewHolder?, dragged: Boolean) {
        viewHolder?.itemView?.alpha = if (dragged) 0.5f else 1.0f
    }

    override fun setTouchHelper(itemTouchHelper: DragSwipeItemTouchHelper<RecyclerView.ViewHolder>) {
        startDrag = itemTouchHelper::startDrag
    }
}

package admin.admin.children.change

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter
import com.squareup.picasso.Picasso
import custom.StickyHeaderViewHolder
import custom.CircleTransform
import java.time.LocalDate
import model.KidSubClassKotlin
import se.weltalor.android.tyra.R
import util.DateTimeFormatters

class SuperChangeChildrenAdapter(val isDeleteChildState: Boolean, val callback: (kid : KidSubClassKotlin) -> Unit) :
    StickyHeaderGridAdapter() {

    private var data = listOf<Pair<String?, List<Pair<KidSubClassKotlin, Boolean>>>>()

    fun setData(data: List<Pair<String?, List<Pair<KidSubClassKotlin, Boolean>>>>) {
        this.data = data
        notifyAllSectionsDataSetChanged()
    }

    override fun getSectionCount(): Int {
        return data.size
    }

    override fun getSectionItemCount(section: Int): Int {
        return data[section].second.size
    }

    override fun onBindHeaderViewHolder(viewHolder: HeaderViewHolder?, section: Int) {
        val headerViewHolder : StickyHeaderViewHolder? = viewHolder as? StickyHeaderViewHolder
        if(headerViewHolder != null) {
            headerViewHolder.bind(
                headerViewHolder.itemView.context,
                data[section].first ?: headerViewHolder.itemView.context.getString(R.string.tyra_no_dep),
                null,
                null)
        }
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?, headerType: Int): HeaderViewHolder {
        return StickyHeaderViewHolder.newInstance(parent!!)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup?, itemType: Int): ItemViewHolder {
        return SelectableChildrenViewHolder.newInstance(isDeleteChildState, parent!!, callback)
    }

    override fun onBindItemViewHolder(viewHolder: ItemViewHolder?, section: Int, offset: Int) {
        (viewHolder as? SelectableChildrenViewHolder)?.bind(data[section].second[offset])
    }

    class SelectableChildrenViewHolder(private val isDeleteChildState : Boolean, itemView: View) :
        ItemViewHolder(itemView) {
        private val label = itemView.findViewById<TextView>(R.id.change_children_item_text)
        private val image = itemView.findViewById<ImageView>(R.id.change_children_item_image)
        private val alfaLayer = itemView.findViewById<ImageView>(R.id.alfa_layer)
        private val endDateLabel = itemView.findViewById<TextView>(R.id.end_date)
        private lateinit var kid: KidSubClassKotlin

        fun bind(data: Pair<KidSubClassKotlin, Boolean>) {
            kid = data.first
            Picasso.get().load(kid.thumbImage).placeholder(R.drawable.blank_user_small_round)
                .transform(CircleTransform()).into(image)
            label.text = kid.kidName
            image.background = if (!data.second) {
                null
            } else {
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.blue_selection_circle
                )
            }
            if(isDeleteChildState && kid.removedFromSS12K) {
                val date = kid.placementPointer?.endDate?.let {
                    LocalDate.parse(it)
                }
                endDateLabel.text = itemView.context.getString(R.string.ss12k_end_date) + '\n' + ( date?.let{DateTimeFormatters.shortFullDate.format(it)} ?: "-")
                alfaLayer.visibility = View.VISIBLE
                endDateLabel.visibility = View.VISIBLE
            } else {
                alfaLayer.visibility = View.GONE
                endDateLabel.visibility = View.GONE
            }
        }

        companion object {
            fun newInstance(isDeleteChildState: Boolean, parent: ViewGroup, callback: (kid : KidSubClassKotlin) -> Unit): SelectableChildrenViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.super_change_children_item, parent, false)
                return SelectableChildrenViewHolder(isDeleteChildState, view).apply {
                    image.setOnClickListener {
                        callback(kid)
                    }
                }
            }
        }
    }
}

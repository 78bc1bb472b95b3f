/*
 * Shows children in a sectioned grid with sticky section headers and a per-child mark for mass
 * check-in or check-out. setData swaps the whole section list and the mode together, then
 * refreshes every section. Each item holder draws a child's thumbnail, name, mark and check-in
 * colour. Tapping the thumbnail passes that child to the callback.
 */
package check_in_out

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter
import custom.StickyHeaderViewHolder
import model.KidSubClassKotlin
import se.weltalor.android.tyra.R
import util.loadImage

class CheckInOutMassAdapter(val callback: (kid: KidSubClassKotlin) -> Unit) :
    StickyHeaderGridAdapter() {
    /**
     * Each pair is a section title (null shows the no-department text) and that section's children
     * paired with a selection flag.
     */
    private var data: List<Pair<String?, List<Pair<KidSubClassKotlin, Boolean>>>> = emptyList()
    private var isStateCheckIn = false // check in or check out state

    fun setData(data: List<Pair<String?, List<Pair<KidSubClassKotlin, Boolean>>>>, _isStateCheckIn: Boolean) {
        this.data = data
        this.isStateCheckIn = _isStateCheckIn
        notifyAllSectionsDataSetChanged()
    }

    override fun getSectionCount(): Int {
        return data.size
    }

    override fun getSectionItemCount(section: Int): Int {
        return data[section].second.size
    }

    /**
     * Headers are bound only when they are StickyHeaderViewHolder instances, which
     * onCreateHeaderViewHolder always returns.
     */
    override fun onBindHeaderViewHolder(viewHolder: HeaderViewHolder, section: Int) {
        if (viewHolder is StickyHeaderViewHolder) {
            viewHolder.bind(
                viewHolder.itemView.context,
                data[section].first ?: viewHolder.itemView.context.getString(R.string.tyra_no_dep),
                null,
                null
            )
        }
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup, headerType: Int): HeaderViewHolder {
        return StickyHeaderViewHolder.newInstance(parent)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, itemType: Int): ItemViewHolder {
        return MassSelectableChildrenViewHolder.newInstance(parent, callback)
    }

    override fun onBindItemViewHolder(viewHolder: ItemViewHolder, section: Int, position: Int) {
        if (viewHolder is MassSelectableChildrenViewHolder) {
            viewHolder.bind(data[section].second[position], isStateCheckIn)
        }
    }

    class MassSelectableChildrenViewHolder(itemView: View) :
        ItemViewHolder(itemView) {
        /**
         * Replaced on every bind, so a recycled holder's click reports the child it currently
         * shows.
         */
        private lateinit var kid: KidSubClassKotlin
        private val image: ImageView
        private val checkMark: ImageView
        private val label: TextView
        fun bind(data: Pair<KidSubClassKotlin, Boolean>, isStateCheckIn: Boolean) {
            kid = data.first
            image.loadImage(kid.thumbImage)
            label.text = kid.kidName
            // The flag's meaning flips with the mode: in check-in mode a true flag hides the mark,
            // and in check-out mode it shows it.
            checkMark.visibility = if (isStateCheckIn) {
                if (data.second) View.GONE else View.VISIBLE
            } else {
                if (data.second) View.VISIBLE else View.GONE
            }
            // Only an isCheckedIn of exactly true gives the green circle; false or null gives red.
            image.background = if (kid.isCheckedIn == true) ContextCompat.getDrawable(
                itemView.context,
                R.drawable.green_check_in_circle
            ) else ContextCompat.getDrawable(itemView.context, R.drawable.red_check_out_circle)
        }

        companion object {
            fun newInstance(
                parent: ViewGroup,
                callback: (kid: KidSubClassKotlin) -> Unit
            ): MassSelectableChildrenViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.check_in_out_mass_children_item, parent, false)
                // The listener is attached once per holder and reads kid when tapped, not when
                // created.
                return MassSelectableChildrenViewHolder(view).apply {
                    image.setOnClickListener {
                        callback(this.kid)
                    }
                }

            }
        }

        /**
         * Runs in the constructor, before the apply block in newInstance attaches the click
         * listener to image.
         */
        init {
            image = itemView.findViewById(R.id.child_item_image)
            checkMark = itemView.findViewById(R.id.child_item_check_mark)
            label = itemView.findViewById(R.id.child_item_name)
        }
    }
}

/*
 * Lists tag labels and tints each one with the color string at the same index in a parallel list.
 * updateTags replaces both lists and redraws every row.
 */
package documentation.curriculums.screens.curriculums

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import se.weltalor.android.tyra.R
import util.setTintColor

class CurriculumsTagAdapter(
    var mData: List<String> = emptyList(),
    var mDataBackgroundColors: List<String>? = null
) : RecyclerView.Adapter<CurriculumsTagAdapter.CurriculumsTagViewHolder>() {
    fun updateTags(tags:List<String>, backgroundColors: List<String>?){
        mData = tags
        mDataBackgroundColors = backgroundColors
        this.notifyDataSetChanged()
    }
    override fun getItemCount(): Int = mData.size
    override fun onCreateViewHolder(parent: ViewGroup, v: Int): CurriculumsTagViewHolder {
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.tag_item_no_margin, parent, false)
        return CurriculumsTagViewHolder(layout)
    }

    /**
     * When the color list is missing or shorter than the tags, this gives null, so those tags get
     * the default tint in bind.
     */
    override fun onBindViewHolder(holder: CurriculumsTagViewHolder, position: Int) = holder.bind(mData[position], mDataBackgroundColors?.getOrNull(position))


    class CurriculumsTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val text: TextView = itemView.findViewById(R.id.tag_item_no_margin_label)
        fun bind(item: String, backgroundColor: String?) {
            text.text = item
            // Falls back to a fixed default color when none is given.
            itemView.setTintColor(backgroundColor?: "#80b6f5")
        }
    }
}

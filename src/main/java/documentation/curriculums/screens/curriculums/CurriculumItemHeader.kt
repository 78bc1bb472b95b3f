/*
 * Header view holder for a sticky-header grid that inflates the curriculum header layout and shows
 * a title string.
 */
package documentation.curriculums.screens.curriculums

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter
import se.weltalor.android.tyra.R

class CurriculumItemHeader(
    itemView: View
) : StickyHeaderGridAdapter.HeaderViewHolder(itemView) {

    companion object {

        /**
         * Passing parent gives the layout its params, while attachToRoot false leaves attaching
         * the view to the grid.
         */
        fun newInstance(parent: ViewGroup): StickyHeaderGridAdapter.HeaderViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.curriculum_item_header, parent, false)
            return CurriculumItemHeader(itemView)
        }
    }

    /**
     * Looked up once per holder, so bind only has to set the text when the header is reused.
     */
    private val mTitle = itemView.findViewById<TextView>(R.id.curriculum_item_header_title)

    fun bind(headerTitle: String) {
        mTitle.text = headerTitle
    }
}

/*
 * Header for the sticky-header grid that shows one department name in a single text label.
 */
package observations.recyclers.simpleselecthistory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter
import se.weltalor.android.tyra.R

class DepartmentHeaderViewHolder(itemView: View) : StickyHeaderGridAdapter.HeaderViewHolder(itemView) {
    private var label: TextView? = null

    companion object {
        fun newInstance(parent: ViewGroup): StickyHeaderGridAdapter.HeaderViewHolder {
            val vh = DepartmentHeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.department_header_view_header, parent, false))
            // The label is looked up only here. A holder built with the constructor directly keeps
            // a null label, and bind then leaves the text unchanged.
            vh.label = vh.itemView.findViewById(R.id.department_header_label)
            return vh
        }
    }

    fun bind(headerTitle: String) {
        label?.text = headerTitle
    }
}

/*
 * Renders a section header for the documents grid, showing the section name in upper case. When
 * parent is true, the header gets full width and zero height, so it is laid out but takes no
 * space.
 */
package ska.screens.ska_documents

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter

import se.weltalor.android.tyra.R

class SkaDocumentsHeaderViewHolder(itemView: View) :
    StickyHeaderGridAdapter.HeaderViewHolder(itemView) {
    private val mTitle: TextView =
        itemView.findViewById(R.id.ska_main_header_title_label)

    fun bind(headerTitle: String, parent: Boolean) {
        mTitle.text = headerTitle.uppercase()
        if (parent) {
            // Only the parent case replaces the layout params. parent is fixed for each adapter,
            // so every header in one list makes the same choice.
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                0
            )
            itemView.layoutParams = params
        }
    }

    companion object {
        fun newInstance(
            parent: ViewGroup
        ): StickyHeaderGridAdapter.HeaderViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ska_main_header, parent, false)

            return SkaDocumentsHeaderViewHolder(view)
        }
    }
}

/*
 * Header holder for a sticky-header grid adapter, inflated from a white-background header layout.
 * newInstance builds the holder and looks up its label and container views. bind then sets the
 * text, and uses the given colors or falls back to dark text on white.
 */
package custom

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter
import se.weltalor.android.tyra.R

class StickyHeaderViewHolder(itemView: View) : StickyHeaderGridAdapter.HeaderViewHolder(itemView) {
    /**
     * Assigned in newInstance after construction. A holder built directly through the constructor
     * keeps them null, and bind then changes nothing.
     */
    private var container: View? = null
    private var label: TextView? = null

    companion object {
        fun newInstance(parent: ViewGroup): StickyHeaderGridAdapter.HeaderViewHolder {
            return StickyHeaderViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.sticky_view_header_white_bgr,
                            parent,
                            false
                    )
            ).apply {
                // The lookups run on the new holder inside apply, so they fill its private fields.
                label = itemView.findViewById(R.id.sticky_header_label)
                container = itemView.findViewById(R.id.sticky_header_container)
            }
        }
    }

    /**
     * Null colors select the resource defaults. Non-null values are used as color ints, not
     * resource IDs.
     */
    fun bind(context: Context, headerText: String, headerTextColor: Int?, headerBackgroundColor: Int?) {
        label?.text = headerText
        label?.setTextColor(headerTextColor ?: ContextCompat.getColor(context, R.color.text_dark))
        container?.setBackgroundColor(
                headerBackgroundColor ?: ContextCompat.getColor(
                        context,
                        R.color.white
                )
        )
    }
}

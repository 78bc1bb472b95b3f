/*
 * A sticky section header for the relations grid, showing a title and an icon chosen by
 * getSkaRelationIcon from a relation type. Each view is set only when found, so a header layout
 * without one of these ids skips that view.
 */
package ska.screens.ska_add_edit_document

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter

import se.weltalor.android.tyra.R

import ska.model.getSkaRelationIcon

class SkaAddEditRelationsHeader(itemView: View) : StickyHeaderGridAdapter.HeaderViewHolder(itemView) {
    
    private val name = itemView.findViewById<TextView>(R.id.ska_add_edit_relations_header_section_name)
    private val icon = itemView.findViewById<ImageView>(R.id.ska_add_edit_relations_header_section_icon)

    fun bind(headerTitle: String, relationType: Int) {
        name?.let {
            it.text = headerTitle
        }

        icon?.let {
            it.setImageResource(getSkaRelationIcon(relationType = relationType))
        }
    }

    companion object {
        /**
         * The declared return type is the base HeaderViewHolder, so the adapter casts back to this
         * class before calling bind.
         */
        fun newInstance(parent: ViewGroup): StickyHeaderGridAdapter.HeaderViewHolder {
            return SkaAddEditRelationsHeader(
                    LayoutInflater.from(parent.context).inflate(R.layout.ska_add_edit_relations_header_item, parent, false)
            )
        }
    }
    
}

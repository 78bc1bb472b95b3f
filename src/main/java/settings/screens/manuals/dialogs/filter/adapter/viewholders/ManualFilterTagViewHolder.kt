/*
 * Builds and binds a tag row from the tag item layout, passes click positions to the adapter's
 * listener, and shows only the option text.
 */
package settings.screens.manuals.dialogs.filter.adapter.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import se.weltalor.android.tyra.R
import settings.screens.manuals.dialogs.filter.adapter.ManualFilterDialogState

class ManualFilterTagViewHolder(itemView: View) : ManualFilterViewHolder(itemView) {

    companion object {
        /**
         * Differs from the header (1) and category (3) types, so onCreateViewHolder picks this
         * layout.
         */
        const val TYPE = 2
        fun newInstance(parent: ViewGroup, clickListener: (Int) -> Unit) : ManualFilterViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.manuals_filter_dialog_tag_item, parent, false)
            val viewHolder = ManualFilterTagViewHolder(view)
            viewHolder.itemView.setOnClickListener { clickListener(viewHolder.adapterPosition) }
            return viewHolder
        }
    }

    override fun bind(state: ManualFilterDialogState, option: String) {
        itemView.findViewById<TextView>(R.id.tag_item_no_margin_label).text = option
    }
}

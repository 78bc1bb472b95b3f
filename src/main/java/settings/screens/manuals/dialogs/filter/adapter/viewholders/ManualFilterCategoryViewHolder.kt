/*
 * Builds and binds a plain category row: it inflates the item layout, passes click positions to
 * the adapter's listener, and shows the option text; the mode argument is ignored.
 */
package settings.screens.manuals.dialogs.filter.adapter.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import se.weltalor.android.tyra.R
import settings.screens.manuals.dialogs.filter.adapter.ManualFilterDialogState

class ManualFilterCategoryViewHolder (itemView: View) : ManualFilterViewHolder(itemView) {

    companion object {
        const val TYPE = 3
        fun newInstance(parent: ViewGroup, clickListener: (Int) -> Unit) : ManualFilterViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.manuals_filter_dialog_item, parent, false)
            val viewHolder = ManualFilterCategoryViewHolder(view)
            // adapterPosition is read at click time rather than at creation, so the reported index
            // follows where the row currently sits.
            viewHolder.itemView.setOnClickListener { clickListener(viewHolder.adapterPosition) }
            return viewHolder
        }
    }

    override fun bind(state: ManualFilterDialogState, option: String) {
        itemView.findViewById<TextView>(R.id.manuals_filter_item_text).text = option
    }
}

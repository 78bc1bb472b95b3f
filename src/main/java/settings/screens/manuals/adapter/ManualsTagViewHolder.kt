/*
 * Holds one tag row and writes the given string into its label; the label view is looked up once,
 * when the holder is created.
 */
package settings.screens.manuals.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import se.weltalor.android.tyra.R

class ManualsTagViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    private val text = itemView.findViewById<TextView>(R.id.tag_item_no_margin_label)

    fun bind(
        item: String
        ) {
        text.text = item
    }
}

/*
 * Shows a list of tag strings, one row per tag, each inflated from tag_item_no_margin and filled
 * by a ManualsTagViewHolder.
 */
package settings.screens.manuals.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import se.weltalor.android.tyra.R

class ManualsTagAdapter
    : RecyclerView.Adapter<ManualsTagViewHolder>()
{

    var tags = emptyList<String>()
        set(value) {
            field = value
            // Each assignment redraws every row without diffing, because the whole list is
            // swapped; assigning an empty list clears all rows.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = tags.count()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManualsTagViewHolder =
            ManualsTagViewHolder(
                    LayoutInflater
                            .from(parent.context)
                            .inflate(R.layout.tag_item_no_margin, parent, false))

    override fun onBindViewHolder(holder: ManualsTagViewHolder, position: Int) = holder.bind(tags[position])
}

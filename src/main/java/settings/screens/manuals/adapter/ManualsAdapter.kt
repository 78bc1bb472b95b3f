/*
 * Feeds Manual items to a RecyclerView and diffs submitted lists with ManualDiffUtil; every row
 * holder gets the same click listener, which receives the tapped row's Manual.
 */
package settings.screens.manuals.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import model.Manual

class ManualsAdapter(
    val itemClickListener: (Manual) -> Unit
) : ListAdapter<Manual, ManualViewHolder>(ManualDiffUtil) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManualViewHolder =
            ManualViewHolder.newInstance(parent, itemClickListener)

    override fun onBindViewHolder(holder: ManualViewHolder, position: Int) =
            holder.bind(getItem(position))

}

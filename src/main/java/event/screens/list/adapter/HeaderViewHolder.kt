/*
 * Holds one sticky header row that shows a single label; newInstance inflates it and bind sets its
 * text.
 */
package event.screens.list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import se.weltalor.android.tyra.databinding.ListSingleLineHeaderBinding

class HeaderViewHolder(
    val binding: ListSingleLineHeaderBinding
): RecyclerView.ViewHolder(binding.root) {

    fun bind(label: String?) {
        // A null or blank label shows as empty text.
        binding.eventsHeaderLabel.text = if(label.isNullOrBlank()) "" else label
    }

    companion object {
        fun newInstance(parent: ViewGroup, gravity: Int? = null) : HeaderViewHolder {
            val binding = ListSingleLineHeaderBinding.inflate(LayoutInflater.from(parent.context),
                parent, false)
            // Without a gravity argument, the layout's own alignment stays.
            if(gravity != null) {
                binding.root.gravity = gravity
            }
            return HeaderViewHolder(binding)
        }
    }
}

/*
 * Shows TagData rows with a name and a tinted icon, using TagAdminDataDiffUtil to diff list
 * updates, and passes a tapped row's item to itemClick.
 */
package admin.admin.events.tags

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import model.TagData
import se.weltalor.android.tyra.databinding.TagsDetailsListItemBinding

class TagsOtherDetailsAdapter(val itemClick: (TagData) -> Unit) :
    ListAdapter<TagData, TagsOtherDetailsAdapter.TagsOtherViewHolder>(TagAdminDataDiffUtil()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagsOtherViewHolder {
        val binding = TagsDetailsListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TagsOtherViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TagsOtherViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class TagsOtherViewHolder(val binding: TagsDetailsListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                // bindingAdapterPosition is NO_POSITION while the row is being removed or not yet
                // bound, so such taps are ignored instead of reading a wrong item.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) itemClick(getItem(position))
            }
            // The staff-only labels are hidden once per holder, because bind never shows them.
            binding.tagStaffOnlyHeader.visibility = View.GONE
            binding.tagStaffOnlyParenthesesValue.visibility = View.GONE
        }

        fun bind(item: TagData) {
            binding.tagName.text = item.name
            // A null color falls back to black; a non-null color must be a string Color.parseColor
            // accepts, or bind throws.
            binding.tagIcon.setColorFilter(item.color?.run { Color.parseColor(this) } ?: Color.BLACK)
        }

    }
}

/*
 * Lists TagData rows with their name and a colored icon, diffs updates through
 * TagAdminDataDiffUtil, and hands the item of a tapped row to itemClick.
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

class TagsStaffDetailsAdapter(val itemClick: (TagData) -> Unit) :
    ListAdapter<TagData, TagsStaffDetailsAdapter.TagsStaffViewHolder>(TagAdminDataDiffUtil()) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagsStaffViewHolder {
        val binding = TagsDetailsListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TagsStaffViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TagsStaffViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class TagsStaffViewHolder(val binding: TagsDetailsListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                // A holder that is detached or pending removal reports NO_POSITION, and the check
                // skips the click so getItem is never called with it.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) itemClick(getItem(position))
            }
            // Both staff-only views are set to GONE at creation only, since bind does not change
            // their visibility.
            binding.tagStaffOnlyHeader.visibility = View.GONE
            binding.tagStaffOnlyParenthesesValue.visibility = View.GONE
        }

        fun bind(item: TagData) {
            binding.tagName.text = item.name
            // The icon is tinted black when color is null; otherwise the string goes through
            // Color.parseColor, which throws on a format it cannot read.
            binding.tagIcon.setColorFilter(item.color?.run { Color.parseColor(this) } ?: Color.BLACK)
        }

    }
}

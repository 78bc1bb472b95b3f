/*
 * Shows one row per event type, each with a header, a tag count in parentheses and one
 * TagCustomView per tag, placed by a flow helper inside a ConstraintLayout. Each bind clears the
 * row's old tag views and builds fresh ones from the pair's tag list, so a recycled row never
 * keeps another type's tags. Tapping a tag passes that tag's id to onTagClicked.
 */
package events.shared.filter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import custom.TagCustomView

import events.models.EventType

import model.SelectableTag

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsFilterTagItemBinding

class EventsFilterTagsAdapter(
    val onTagClicked: (tagId: String) -> Unit
) : ListAdapter<Pair<EventType, List<SelectableTag>>, EventsFilterTagsAdapter.FilterTagsViewHolder>(TagsDiffUtil) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterTagsViewHolder {
        val binding = EventsFilterTagItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FilterTagsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FilterTagsViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    private object TagsDiffUtil : DiffUtil.ItemCallback<Pair<EventType, List<SelectableTag>>>() {
        /**
         * Rows are matched by event type alone, so a changed tag list rebinds the existing row
         * instead of removing and re-inserting it.
         */
        override fun areItemsTheSame(
            oldItem: Pair<EventType, List<SelectableTag>>,
            newItem: Pair<EventType, List<SelectableTag>>
        ): Boolean = oldItem.first == newItem.first

        /**
         * Contents count as unchanged only when both pairs' hash codes match and their tag lists
         * compare equal element by element.
         */
        override fun areContentsTheSame(
            oldItem: Pair<EventType, List<SelectableTag>>,
            newItem: Pair<EventType, List<SelectableTag>>
        ): Boolean = oldItem.hashCode() == newItem.hashCode()
                && oldItem.second == newItem.second
                && (oldItem.second.filter { it.isSelected } == newItem.second.filter { it.isSelected })
    }

    inner class FilterTagsViewHolder(val binding: EventsFilterTagItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(itemPair: Pair<EventType, List<SelectableTag>>) {
            binding.categoryHeader.setText(itemPair.first.nameRes)
            // The count is the size of the whole tag list, selected or not; an empty list shows
            // zero.
            binding.categoryParenthesesValue.text =
                itemView.context.getString(R.string.parentheses_value, itemPair.second.size.toString())

            // Remove old tag views from the flow helper and the layout
            binding.tagsConstraintLayout.children
                .filter { it is TagCustomView }
                .toList()
                .forEach {
                    // The matching children are copied with toList first, because removing views
                    // while walking the live children sequence would shift positions and skip
                    // views.
                    binding.tagsFlow.removeView(it)
                    binding.tagsConstraintLayout.removeView(it)
                }

            itemPair.second.indices.forEach { index ->
                val customTagView = TagCustomView(itemView.context).apply {
                    // The flow helper places views by id, so each new view needs a unique id
                    // before it is added.
                    id = ViewCompat.generateViewId()
                    // A tag with a null origin still gets an empty view in its slot, but no data
                    // and no click listener.
                    itemPair.second[index].tag.origin?.let { tag ->
                        setTagData(tag, itemPair.second[index].isSelected)
                        setOnClickListener { onTagClicked.invoke(itemPair.second[index].tag.id) }
                    }
                }

                // Inserting at index puts tag view n at child position n, ahead of the row's other
                // children.
                binding.tagsConstraintLayout.addView(customTagView, index)

                binding.tagsFlow.addView(customTagView)
            }
        }
    }
}

package admin.admin.events.tags

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import custom.TagCustomView
import events.models.EventType
import model.TagData
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.TagsListviewItemBinding

/**
 * Adapter class for Tags list
 */
class TagsListAdapter(val itemClick: (Pair<EventType, List<TagData>>) -> Unit) :
    ListAdapter<Pair<EventType, List<TagData>>, TagsListAdapter.TagsListViewHolder>(ListOfTagsDiffUtil()) {
    /**
     * Inner so the holder can reach the adapter's itemClick and getItem.
     */
    inner class TagsListViewHolder(val binding: TagsListviewItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.tagsCardView.setOnClickListener {
                // The item is looked up when the click happens, so the one listener set in init
                // follows whatever row the holder is bound to at that moment.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) itemClick.invoke(getItem(position))
            }
        }

        /**
         * This function binds a pair of EventType and List<TagData> items to the ViewHolder and displays the relevant
         * information about the tags and event type.
         * It also updates the tags view with the appropriate tag information.
         * @param itemPair Pair of EventType and a List of TagData items to be displayed
         * @param isTypeStringHeaderVisible Boolean to control visibility of the header showing the type of the tags
         */
        fun bind(itemPair: Pair<EventType, List<TagData>>, isTypeStringHeaderVisible: Boolean) {
            // Show the title and event type for each tag list
            binding.typeStringHeader.visibility = if (isTypeStringHeaderVisible) View.VISIBLE else View.GONE
            binding.categoryHeader.setText(itemPair.first.nameRes)
            // Shows the tag count, e.g. 3 tags gives parentheses_value formatted with "3".
            binding.categoryParenthesesValue.text =
                itemView.context.getString(
                    R.string.parentheses_value,
                    itemPair.second.size.toString()
                )
            // Remove all previous views (tag views)
            binding.tagsConstraintLayout.children.filter { it is TagCustomView }.toList().forEach { childView ->
                binding.tagsFlow.removeView(childView)
                // Tag views are removed from the Flow as well as the layout, so the Flow does not
                // keep ids of views that are gone.
                binding.tagsConstraintLayout.removeView(childView)
            }

            // New tag views and ids are made on every bind. Adding at index i keeps them in list
            // order at the front of the layout's children.
            for (i in 0 until itemPair.second.size) {
                val tagCustomView = TagCustomView(itemView.context).apply {
                    // This id will be used in the flow layout
                    id = ViewCompat.generateViewId()
                    // Set the tag data
                    itemPair.second[i].origin?.let { setTagData(tag = it, false) }
                }
                // Add this view to the constraint layout
                binding.tagsConstraintLayout.addView(tagCustomView, i)
                // Add this view to the flow layout
                binding.tagsFlow.addView(tagCustomView)
            }
        }
    }

    /**
     * Create a ViewHolder to bind the layout to
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TagsListViewHolder {
        val binding = TagsListviewItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TagsListViewHolder(binding)
    }

    /**
     * Bind an item to the ViewHolder
     */
    override fun onBindViewHolder(holder: TagsListViewHolder, position: Int) {

        // Call bind with an extra parameter of boolean, to decide the visibility of the header for the type
        // If the currentItem list is empty or previousItem list is empty the header is shown only for the first item
        // If the currentItem list is not empty and previous item list is not empty, and if the compared
        // item type is not equal, then set the header to view
        // Otherwise hide it.
        val currentItemList = getItem(position).second
        // The first row has no previous row, so the empty list sends it to the position == 0
        // branch.
        val previousItemList = if (position > 0) getItem(position - 1).second else emptyList()

        // second[0] needs both lists non-empty. Otherwise the header shows only on row 0.
        if (previousItemList.isEmpty() || currentItemList.isEmpty()) {
            holder.bind(getItem(position), position == 0)
        } else {
            // The header shows where the first tag's type changes from the row above. For rows
            // typed A, A, B it shows on rows 0 and 2.
            holder.bind(
                getItem(position), getItem(position).second[0].type != getItem(position - 1).second[0].type
            )
        }
    }
}

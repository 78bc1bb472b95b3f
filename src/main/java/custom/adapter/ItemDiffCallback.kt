/*
 * Matches generic list items by uniqueId for identity and by contentSum for contents.
 */
package custom.adapter

import androidx.recyclerview.widget.DiffUtil
import interfaces.DiffUtilItem

class ItemDiffCallback : DiffUtil.ItemCallback<DiffUtilItem>() {
    override fun areItemsTheSame(oldItem: DiffUtilItem, newItem: DiffUtilItem) = oldItem.uniqueId == newItem.uniqueId
    override fun areContentsTheSame(oldItem: DiffUtilItem, newItem: DiffUtilItem) = oldItem.contentSum == newItem.contentSum
}

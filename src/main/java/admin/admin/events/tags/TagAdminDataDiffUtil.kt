/*
 * Tells a RecyclerView list when two tags are the same item and when a row must be redrawn.
 */
package admin.admin.events.tags

import androidx.recyclerview.widget.DiffUtil
import model.TagData

class TagAdminDataDiffUtil : DiffUtil.ItemCallback<TagData>() {
    override fun areItemsTheSame(oldItem: TagData, newItem: TagData): Boolean {
        // Tags are matched by origin objectId; two tags with null origin count as the same item.
        return oldItem.origin?.objectId == newItem.origin?.objectId
    }

    override fun areContentsTheSame(oldItem: TagData, newItem: TagData): Boolean {
        // Content counts as equal only if hashCode, staff flag and colour all match.
        return (oldItem.hashCode()== newItem.hashCode()
                && (oldItem.onlyStaff == newItem.onlyStaff)
                && (oldItem.color == newItem.color))
    }
}

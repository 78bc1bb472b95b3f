package custom.adapter.DiffUtil

import androidx.recyclerview.widget.DiffUtil
import com.parse.ParseObject

/**
 * Items are the same Parse object when their object ids match (unsaved ones only when they are the
 * same instance); the contents are the same while updatedAt has not moved.
 */
class ParseObjectDiffUtil<T : ParseObject> : DiffUtil.ItemCallback<T>() {

    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean =
        if (oldItem.objectId == null || newItem.objectId == null) oldItem === newItem
        else oldItem.objectId == newItem.objectId

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean =
        oldItem.updatedAt == newItem.updatedAt
}

package custom.adapter.DiffUtil

import androidx.recyclerview.widget.DiffUtil
import com.parse.ParseObject

/**
 * For lists of a Parse object paired with its selected state: the same object as in
 * ParseObjectDiffUtil, and the same contents only while neither updatedAt nor the selection moved.
 */
class ParseObjectSelectedDiffUtil<T : ParseObject> : DiffUtil.ItemCallback<Pair<T, Boolean>>() {

    private val objectDiff = ParseObjectDiffUtil<T>()

    override fun areItemsTheSame(oldItem: Pair<T, Boolean>, newItem: Pair<T, Boolean>): Boolean =
        objectDiff.areItemsTheSame(oldItem.first, newItem.first)

    override fun areContentsTheSame(oldItem: Pair<T, Boolean>, newItem: Pair<T, Boolean>): Boolean =
        oldItem.second == newItem.second && objectDiff.areContentsTheSame(oldItem.first, newItem.first)
}

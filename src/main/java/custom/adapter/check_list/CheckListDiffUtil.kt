package custom.adapter.check_list

import androidx.recyclerview.widget.DiffUtil

/**
 * Items are the same when their ids match, and unchanged while every field is equal.
 */
class CheckListDiffUtil : DiffUtil.ItemCallback<CheckListItem>() {
    override fun areItemsTheSame(oldItem: CheckListItem, newItem: CheckListItem): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: CheckListItem, newItem: CheckListItem): Boolean =
        oldItem == newItem
}

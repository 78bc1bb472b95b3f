/*
 * Lists users paired with a selected flag, creating each row's holder with the shared callback and
 * binding rows from the current list, with updates diffed by ItemDiff.
 */
package talvirix.dialogs.staff_stat_filter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import model.User

class StaffLogStatFilterUserAdapter(
        private val callback: StaffLogStatFilterUserCallback): ListAdapter<Pair<User, Boolean>, StaffLogStatFilterUserViewHolder>(ItemDiff()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StaffLogStatFilterUserViewHolder {
        return StaffLogStatFilterUserViewHolder.newInstance(parent, callback)
    }

    override fun onBindViewHolder(holder: StaffLogStatFilterUserViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    /**
     * Identity is the user's objectId, and only the selection flag counts as content, so an entry
     * whose flag is unchanged is not rebound even if other user fields differ.
     */
    private class ItemDiff: DiffUtil.ItemCallback<Pair<User, Boolean>>() {
        override fun areItemsTheSame(oldItem: Pair<User, Boolean>, newItem: Pair<User, Boolean>): Boolean {
            return oldItem.first.objectId == newItem.first.objectId
        }

        override fun areContentsTheSame(oldItem: Pair<User, Boolean>, newItem: Pair<User, Boolean>): Boolean {
            return oldItem.second == newItem.second
        }
    }
}

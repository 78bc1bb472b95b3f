/*
 * Shows a list of user roles, each paired with a flag, as small rows with an image, a short name
 * and an icon that is visible only when the flag is true. Lists go in through ListAdapter, which
 * uses the nested item callback to work out which rows to rebind. A click on a row turns the
 * holder's current adapter position back into its pair and passes that pair to userCallback. When
 * isClickable is false no click listener is attached, so userCallback is never invoked.
 */
package documentation.dialogs.publish_as

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import model.UserRole

import se.weltalor.android.tyra.databinding.ViewholderSelectChildSmallBinding

import util.loadImage

class SmallUserRolePickerAdapter(val userCallback: (Pair<UserRole, Boolean>) -> Unit, val isClickable: Boolean = true): ListAdapter<Pair<UserRole, Boolean>, SmallUserRolePickerAdapter.ItemViewHolder>(DiffUtil()) {

    private class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<Pair<UserRole, Boolean>>() {

        /**
         * Rows count as the same item when their roles share an id, so a changed flag updates the
         * row in place.
         */
        override fun areItemsTheSame(oldItem: Pair<UserRole, Boolean>, newItem: Pair<UserRole, Boolean>) = oldItem.first.hasSameId(newItem.first)

        /**
         * Only the flag is compared, so a row is rebound only when its flag changes for the same
         * role id.
         */
        override fun areContentsTheSame(oldItem: Pair<UserRole, Boolean>, newItem: Pair<UserRole, Boolean>) = oldItem.second == newItem.second
    }

    /**
     * bindingAdapterPosition is -1 (NO_POSITION) for a holder that is being removed or is not yet
     * laid out; such clicks are dropped instead of reaching getItem.
     */
    private fun userCallback(position: Int) = if (position >= 0) userCallback.invoke(getItem(position)) else Unit

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemViewHolder.newInstance(parent, isClickable, ::userCallback)

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) = holder.bind(getItem(position))

    class ItemViewHolder(val binding: ViewholderSelectChildSmallBinding): RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun newInstance(parent: ViewGroup, isClickable: Boolean, callback: (Int) -> Unit): ItemViewHolder {
                return ViewholderSelectChildSmallBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ).let {
                    val holder = ItemViewHolder(it)
                    // The holder is captured so the position is read at click time, which stays
                    // correct after the rows are reordered.
                    if (isClickable) it.root.setOnClickListener { callback.invoke(holder.bindingAdapterPosition) }
                    holder
                }
            }
        }

        fun bind(item: Pair<UserRole, Boolean>?) = binding.run {
            item ?: return@run
            image.loadImage(item.first)
            // For example, "Anna" and "Berg" give "Anna B". A null first name is dropped, giving
            // "B".
            name.text = listOf(item.first.user.firstName, item.first.user.lastName.take(1)).filterNotNull().joinToString(" ")
            kidConfirmedIcon.visibility = if (item.second) View.VISIBLE else View.GONE
        }
    }
}

/*
 * Shows a list of user roles, each paired with a flag, as rows with a thumbnail, a short name and
 * an icon that appears when the flag is true. newInstance wires a row click to a position
 * callback, and the adapter's private userCallback turns that position back into the current pair
 * for the constructor's callback. Diffing matches rows by role id and rebinds a row only when its
 * flag differs.
 */
package events.shared.publish_as

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import model.UserRole
import se.weltalor.android.tyra.databinding.EventsSelectChildSmallItemBinding
import util.loadImage

class EventsSmallUserRolePickerAdapter(
    val userCallback: (Pair<UserRole, Boolean>) -> Unit,
    val isClickable: Boolean = true
): ListAdapter<Pair<UserRole, Boolean>, EventsSmallUserRolePickerAdapter.ItemViewHolder>(DiffUtil()) {
    /**
     * bindingAdapterPosition is -1 (NO_POSITION) while a holder is detached or being removed, so
     * this check drops such clicks instead of calling getItem(-1).
     */
    private fun userCallback(position: Int) {
        if (position >= 0) {
            val studentRole = getItem(position)
            userCallback(studentRole)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Holders keep only this function reference, so a click always reads the adapter's current
        // list rather than a stale item.
        return ItemViewHolder.newInstance(parent, isClickable, ::userCallback)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    private class DiffUtil: androidx.recyclerview.widget.DiffUtil.ItemCallback<Pair<UserRole, Boolean>>() {
        override fun areItemsTheSame(oldItem: Pair<UserRole, Boolean>, newItem: Pair<UserRole, Boolean>): Boolean {
            return oldItem.first.hasSameId(newItem.first)
        }

        override fun areContentsTheSame(oldItem: Pair<UserRole, Boolean>, newItem: Pair<UserRole, Boolean>): Boolean {
            // Only the flag is compared, so a row with the same id and flag is not rebound even if
            // its name or picture changed.
            return oldItem.second == newItem.second
        }
    }

    class ItemViewHolder(val binding: EventsSelectChildSmallItemBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Pair<UserRole, Boolean>?) {
            binding.apply {
                item?.let {
                    image.loadImage(
                        thumbnail = it.first
                    )
                    // First name followed by the initial of the last name
                    name.text = listOfNotNull(
                        it.first.user.firstName,
                        it.first.user.lastName.take(1)
                    ).joinToString(" ")
                    // Setting visibility both ways stops a recycled row from keeping the previous
                    // item's icon.
                    kidConfirmedIcon.isVisible = it.second
                }
            }
        }

        companion object {
            fun newInstance(parent: ViewGroup, isClickable: Boolean, callback: (position: Int) -> Unit): ItemViewHolder {
                val holder = ItemViewHolder(
                    EventsSelectChildSmallItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
                // With isClickable false no listener is set, so taps on rows do nothing.
                if (isClickable) {
                    holder.binding.root.setOnClickListener {
                        // The position is read at click time because a holder is reused for
                        // different positions after creation.
                        callback(holder.bindingAdapterPosition)
                    }
                }
                return holder
            }
        }
    }
}

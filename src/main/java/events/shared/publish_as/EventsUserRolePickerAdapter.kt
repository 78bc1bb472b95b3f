/*
 * Holds the same role picker as the small variant but inflates the regular item layout. Each item
 * pairs a user role with a flag shown as an icon, and clicks go through holder position, then the
 * adapter's lookup, then the caller's callback. DiffUtil keys rows by role id and compares only
 * the flag.
 */
package events.shared.publish_as

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import model.UserRole
import se.weltalor.android.tyra.databinding.EventsSelectChildItemBinding
import util.loadImage

class EventsUserRolePickerAdapter(
    val userCallback: (Pair<UserRole, Boolean>) -> Unit,
    val isClickable: Boolean = true
): ListAdapter<Pair<UserRole, Boolean>, EventsUserRolePickerAdapter.ItemViewHolder>(DiffUtil()) {
    /**
     * Example: a click on a holder whose row was just removed reports -1 and is ignored here.
     */
    private fun userCallback(position: Int) {
        if (position >= 0) {
            val studentRole = getItem(position)
            userCallback(studentRole)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Passing ::userCallback keeps item lookup in the adapter, which owns the list.
        return ItemViewHolder.newInstance(parent, isClickable, ::userCallback)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    private class DiffUtil: androidx.recyclerview.widget.DiffUtil.ItemCallback<Pair<UserRole, Boolean>>() {
        override fun areItemsTheSame(oldItem: Pair<UserRole, Boolean>, newItem: Pair<UserRole, Boolean>): Boolean {
            // Equal ids let DiffUtil move or update a row in place rather than removing and
            // inserting it.
            return oldItem.first.hasSameId(newItem.first)
        }

        override fun areContentsTheSame(oldItem: Pair<UserRole, Boolean>, newItem: Pair<UserRole, Boolean>): Boolean {
            return oldItem.second == newItem.second
        }
    }

    class ItemViewHolder(val binding: EventsSelectChildItemBinding): RecyclerView.ViewHolder(binding.root) {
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
                    // A false flag hides the icon, so rebinding a reused holder clears a stale
                    // one.
                    kidConfirmedIcon.isVisible = it.second
                }
            }
        }

        companion object {
            fun newInstance(parent: ViewGroup, isClickable: Boolean, callback: (position: Int) -> Unit): ItemViewHolder {
                val holder = ItemViewHolder(
                    EventsSelectChildItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
                if (isClickable) {
                    holder.binding.root.setOnClickListener {
                        // bindingAdapterPosition reflects pending list updates, so the lookup
                        // matches what this adapter currently holds.
                        callback(holder.bindingAdapterPosition)
                    }
                }
                return holder
            }
        }
    }
}

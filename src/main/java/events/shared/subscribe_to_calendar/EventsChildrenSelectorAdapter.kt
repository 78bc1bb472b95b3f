/*
 * Shows kids as small rows with a name, a profile image and a confirmation icon, and passes a
 * tapped row's item to the callback. The ListAdapter diffs each submitted list with KidDiffUtil.
 * Selection state lives in the items themselves: the adapter only reports taps, so the caller must
 * submit a new list for a change to show. When isItemsSelectable is false, no click listener is
 * attached and the confirmation icon stays hidden.
 */
package events.shared.subscribe_to_calendar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import model.KidSubClassSelectable
import se.weltalor.android.tyra.databinding.EventsSelectChildSmallItemBinding
import util.setProfileImage

class EventsChildrenSelectorAdapter(
    val callback: (KidSubClassSelectable) -> Unit,
    val isItemsSelectable: Boolean = true
) : ListAdapter<KidSubClassSelectable, EventsChildrenSelectorAdapter.KidViewHolder>(KidDiffUtil) {

    inner class KidViewHolder(val binding: EventsSelectChildSmallItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            if (isItemsSelectable)
                itemView.setOnClickListener {
                    val position = bindingAdapterPosition
                    // bindingAdapterPosition is NO_POSITION while a row is being removed or not
                    // yet laid out, so this check keeps getItem from being called with -1.
                    if (position != RecyclerView.NO_POSITION) callback.invoke(getItem(position))
                }
        }

        fun bind(item: KidSubClassSelectable) {
            binding.name.text = item.kid.getShortName(itemView.context)
            binding.image.setProfileImage(item.kid.thumbImage)

            // Both conditions must hold, so a selected kid in a non-selectable adapter still shows
            // no icon.
            binding.kidConfirmedIcon.visibility = if (item.isSelected && isItemsSelectable) View.VISIBLE else View.GONE

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KidViewHolder {
        val binding = EventsSelectChildSmallItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return KidViewHolder(binding)
    }

    override fun onBindViewHolder(holder: KidViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    private object KidDiffUtil : DiffUtil.ItemCallback<KidSubClassSelectable>() {
        /**
         * Rows are matched by the kid's objectId, so a changed item with the same id is treated as
         * an update rather than a removal and insertion.
         */
        override fun areItemsTheSame(oldItem: KidSubClassSelectable, newItem: KidSubClassSelectable): Boolean =
            oldItem.kid.objectId == newItem.kid.objectId

        /**
         * A matched row is rebound when its selection flag differs or when the two items' hash
         * codes differ.
         */
        override fun areContentsTheSame(oldItem: KidSubClassSelectable, newItem: KidSubClassSelectable): Boolean =
            oldItem.isSelected == newItem.isSelected &&
                    oldItem.hashCode() == newItem.hashCode()
    }
}

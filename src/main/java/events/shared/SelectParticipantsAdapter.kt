/*
 * Shows a sectioned list in which header rows group participant cards that can be selected one by
 * one or all at once per section. Each row's SectionedItem type picks the view type, the holder
 * class and the cast of its data, to HeaderSelectable for a header and to KidSubClassSelectable
 * for a card. The nested item callback compares rows by id and returns a payload of true for small
 * changes, so the payload bind overload can update just the count or the selection mark instead of
 * redrawing the row. Taps only report the tapped SectionedItem through the two constructor
 * callbacks; the new state arrives later as a new submitted list.
 */
package events.shared

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import events.models.HeaderSelectable
import events.models.SectionedItem

import model.KidSubClassSelectable

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsHandleParticipantsListItemBinding
import se.weltalor.android.tyra.databinding.EventsParticipantsHeaderItemBinding

import util.getColorCompat
import util.setProfileImage

// View types: 0 is a section header, 1 is a participant card
class SelectParticipantsAdapter(val clickedCard: (item: SectionedItem) -> Unit, val clickedSelectAll: (item: SectionedItem) -> Unit)
    : ListAdapter<SectionedItem, RecyclerView.ViewHolder>(DiffUtil())
{
    /**
     * The row's own type value is returned as is, so onCreateViewHolder and onBindViewHolder must
     * handle every type value a SectionedItem can carry.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            SectionedItem.VIEW_TYPE_HEADER -> {
                val binding = EventsParticipantsHeaderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HeaderViewHolder(binding)
            }
            SectionedItem.VIEW_TYPE_ITEM -> {
                val binding = EventsHandleParticipantsListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ParticipantsDataViewHolder(binding)
            }
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when(item.type) {
            SectionedItem.VIEW_TYPE_HEADER -> (holder as HeaderViewHolder).bind(item.data as HeaderSelectable)
            SectionedItem.VIEW_TYPE_ITEM -> (holder as ParticipantsDataViewHolder).bind(item.data as KidSubClassSelectable)
        }
    }

    /**
     * With no payload, the base adapter's overload forwards to the full bind above. Only a first
     * payload equal to true leads to a partial update; any other payload leaves the row unchanged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = getItem(position)
        when(item.type) {
            SectionedItem.VIEW_TYPE_HEADER -> {
                if (payloads.isEmpty()) {
                    super.onBindViewHolder(holder, position, payloads)
                } else when(payloads[0]) {
                    true -> (holder as HeaderViewHolder).bindSelectedCount((item.data as HeaderSelectable).selectedCount, (item.data as HeaderSelectable).selectableCountMax)
                }
            }
            SectionedItem.VIEW_TYPE_ITEM -> {
                if (payloads.isEmpty()) {
                    super.onBindViewHolder(holder, position, payloads)
                } else when(payloads[0]) {
                    true -> (holder as ParticipantsDataViewHolder).bindSelectedState((item.data as KidSubClassSelectable).isSelected)
                }
            }
        }
    }

    class DiffUtil: androidx.recyclerview.widget.DiffUtil.ItemCallback<SectionedItem>() {
        /**
         * Identity rests on id alone, so ids must be unique across headers and cards. If two rows
         * shared an id, one could be animated as a move of the other.
         */
        override fun areItemsTheSame(oldItem: SectionedItem, newItem: SectionedItem): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * Both branches use the SectionedItem's equality, so any difference in its fields, data
         * included, marks the row as changed.
         */
        override fun areContentsTheSame(oldItem: SectionedItem, newItem: SectionedItem): Boolean {
            return when (oldItem.type) {
                SectionedItem.VIEW_TYPE_HEADER -> oldItem == newItem
                else -> oldItem == newItem
            }
        }

        /**
         * Runs only for rows with equal ids whose contents differ. A null return asks for a full
         * rebind, while true asks for the partial update in the payload overload.
         */
        override fun getChangePayload(oldItem: SectionedItem, newItem: SectionedItem): Any? {
            return when (oldItem.type) {
                SectionedItem.VIEW_TYPE_HEADER -> {
                    // A changed count needs a full rebind so the select-all button text is refreshed too
                    if ((oldItem.data as HeaderSelectable).selectedCount == (newItem.data as HeaderSelectable).selectedCount
                        && (oldItem.data as HeaderSelectable).name == (newItem.data as HeaderSelectable).name
                        && (oldItem.data as HeaderSelectable).selectableCountMax == (newItem.data as HeaderSelectable).selectableCountMax)
                        true
                    else null
                }
                else -> {
                    // For cards, only a change in selection gives the light payload. A card whose
                    // selection is unchanged but whose other data differs gets null and so a full
                    // rebind with name and photo.
                    if ((oldItem.data as KidSubClassSelectable).isSelected != (newItem.data as KidSubClassSelectable).isSelected)
                        true
                    else null
                }
            }
        }
    }

    inner class HeaderViewHolder(val binding: EventsParticipantsHeaderItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.selectAllButton.setOnClickListener {
                // The position is read when the tap happens, not captured at bind time, because
                // rows shift as lists are submitted. NO_POSITION means the holder is being removed
                // or the layout has not caught up yet, so the tap is dropped.
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = getItem(position)
                clickedSelectAll(item)
            }
        }

        fun bind(item: HeaderSelectable) {
            binding.departmentName.text = item.name
            // The button offers to clear the section only when every row is selected. For example,
            // 3 of 5 shows the mark-all text and 5 of 5 shows the uncheck-all text. An empty
            // section, 0 of 0, also counts as full.
            binding.selectAllButton.text =
                itemView.context.getString(if (item.selectedCount == item.selectableCountMax) R.string.event_filter_uncheck_all else R.string.event_filter_mark_all)

            bindSelectedCount(item.selectedCount, item.selectableCountMax)
        }

        fun bindSelectedCount(selectedCount: Int, selectableCountMax: Int) {
            binding.selectedCount.text = itemView.context.getString(R.string.parentheses_value_of_value, selectedCount.toString(), selectableCountMax.toString())
        }
    }

    inner class ParticipantsDataViewHolder(val binding: EventsHandleParticipantsListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The whole card is the touch target. Like the header button, it reports the current
            // row rather than the one bound when the holder was created.
            binding.root.setOnClickListener {
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = getItem(position)
                clickedCard(item)
            }
            // These settings never change between rows, so they are set once per holder here
            // rather than on every bind.
            binding.root.setStrokeColor(itemView.context.getColorCompat(R.color.blue_dark))
            binding.childIcon.visibility = View.GONE
            binding.checkIcon.setImageResource(R.drawable.check_circle_blue_dark_solid)
        }

        fun bind(item: KidSubClassSelectable) {
            binding.image.setProfileImage(item.kid.thumbImage)
            binding.nameTv.text = item.kid.fullName

            bindSelectedState(item.isSelected)
        }

        fun bindSelectedState(isSelected: Boolean) {
            // Selection is shown by a thicker border together with the check icon, which is hidden
            // when the card is not selected.
            val strokeWidth = if (isSelected) 2 else 1
            binding.root.strokeWidth = strokeWidth
            binding.checkIcon.visibility = if (isSelected) View.VISIBLE else View.GONE
        }
    }
}

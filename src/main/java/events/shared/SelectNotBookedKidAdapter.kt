/*
 * Shows a sectioned list of header rows and kid rows, where each SectionedItem's type chooses both
 * the view holder that is created and the cast applied to its data at bind time. Kid rows carry a
 * Pair of KidNotBooked and a selection flag. Tapping a row passes that row's current item to
 * clickedCard; the adapter never changes its own items, so what is shown only changes when a new
 * list is submitted. The nested DiffUtil matches kid rows by kidId and all other rows by equality.
 */
package events.shared

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import events.models.HeaderSelectable
import events.models.KidNotBooked
import events.models.SectionedItem

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsHandleParticipantsListItemBinding
import se.weltalor.android.tyra.databinding.EventsParticipantsHeaderItemBinding

import util.getColorCompat
import util.setProfileImage

class SelectNotBookedKidAdapter(
    val clickedCard: (SectionedItem) -> Unit
) : ListAdapter<SectionedItem, RecyclerView.ViewHolder>(DiffUtil()) {

    /**
     * The value returned here reaches onCreateViewHolder as viewType, so it must be one of the two
     * SectionedItem constants.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            SectionedItem.VIEW_TYPE_HEADER -> {
                val binding = EventsParticipantsHeaderItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                HeaderViewHolder(binding)
            }
            SectionedItem.VIEW_TYPE_ITEM -> {
                val binding = EventsHandleParticipantsListItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                KidNotBookedDataViewHolder(binding)
            }
            else -> {
                // Any other type fails when the holder is created.
                throw ClassCastException("Unknown viewType $viewType")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position).let { item ->
            when (item.type) {
                // The casts require type and data to agree: a header item whose data is not a
                // HeaderSelectable throws here.
                SectionedItem.VIEW_TYPE_HEADER -> (holder as HeaderViewHolder).bind(item.data as HeaderSelectable)
                SectionedItem.VIEW_TYPE_ITEM -> (holder as KidNotBookedDataViewHolder).bind(item.data as Pair<KidNotBooked, Boolean>)
            }
        }
    }

    inner class KidNotBookedDataViewHolder(val binding: EventsHandleParticipantsListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // The position is read at click time rather than at bind time, so the item matches
                // the current list. NO_POSITION occurs while the holder is being removed or
                // rebound, and the click is then dropped.
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = getItem(position)
                clickedCard(item)
            }

            // These settings are the same for every row, so they are applied once per holder; bind
            // only changes stroke width, check visibility, name and image.
            binding.checkIcon.setImageResource(R.drawable.check_circle_blue_dark_solid)
            binding.childIcon.visibility = View.GONE
            binding.root.setStrokeColor(itemView.context.getColorCompat( R.color.blue_dark ))
        }

        fun bind(data: Pair<KidNotBooked, Boolean>) {
            // Both branches are always assigned because recycled holders keep the previous row's
            // state. Example: selected gives stroke 2 and a visible check, unselected gives stroke
            // 1 and a hidden check.
            binding.root.strokeWidth = if (data.second) 2 else 1
            binding.checkIcon.visibility = if (data.second) View.VISIBLE else View.GONE
            binding.nameTv.text = data.first.name
            binding.image.setProfileImage(data.first.imageUrl)
        }
    }

    inner class HeaderViewHolder(val binding: EventsParticipantsHeaderItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Headers in this list never show the select-all control or the count.
            binding.selectAllButton.visibility = View.GONE
            binding.selectedCount.visibility = View.GONE
        }

        fun bind(data: HeaderSelectable) {
            binding.departmentName.text = data.name
        }
    }

    class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<SectionedItem>() {
        /**
         * Rows with equal kidIds count as the same item even when the flag differs, so (kid 5,
         * false) to (kid 5, true) is a change to one row, not a removal plus an insertion.
         */
        override fun areItemsTheSame(
            oldItem: SectionedItem,
            newItem: SectionedItem
        ): Boolean = if(oldItem.data is Pair<*, *> && newItem.data is Pair<*, *>) {
            (oldItem.data as Pair<KidNotBooked, Boolean>).first.kidId == (newItem.data as Pair<KidNotBooked, Boolean>).first.kidId
        } else {
            oldItem == newItem
        }

        /**
         * Contents count as unchanged when type and hashCode match, so an update must alter
         * SectionedItem's hashCode for the row to be rebound.
         */
        override fun areContentsTheSame(
            oldItem: SectionedItem,
            newItem: SectionedItem
        ): Boolean = oldItem.type == newItem.type && oldItem.hashCode() == newItem.hashCode()

    }
}

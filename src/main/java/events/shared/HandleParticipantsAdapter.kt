/*
 * Shows a list of participant rows, split by department header rows, where each row's look depends
 * on the item's selection state and on the active options menu. getItemViewType picks a view type
 * from the item's subtype, onCreateViewHolder inflates the matching layout and onBindViewHolder
 * routes the item to that holder's bind. Row and header clicks look up the item at the holder's
 * current position and pass it to the two constructor callbacks. The nested DiffUtil lets
 * ListAdapter update only rows whose participantId or displayed fields changed.
 */
package events.shared

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import events.models.ParticipantAdapterItem
import java.time.format.DateTimeFormatter
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsHandleParticipantsListItemBinding
import se.weltalor.android.tyra.databinding.EventsParticipantsHeaderItemBinding
import util.DateTimeFormatters
import util.getColorCompat
import util.setProfileImage

/**
 * View type keys returned by getItemViewType; onCreateViewHolder throws for any other value.
 */
private const val HEADER = -1
private const val KID = -3

/**
 * clickedCard fires for taps on participant rows and clickedSelectAll for the header's select-all
 * button.
 */
class HandleParticipantsAdapter(val clickedCard: (ParticipantAdapterItem) -> Unit, val clickedSelectAll: (ParticipantAdapterItem) -> Unit) : ListAdapter<ParticipantAdapterItem, RecyclerView.ViewHolder>(HandleParticipantsAdapter.DiffUtil()) {

    /**
     * Used only to format lastCountedAt in the Count menu.
     */
    private val timeFormatter: DateTimeFormatter = DateTimeFormatters.time

    /**
     * The when has no else branch, so a new ParticipantAdapterItem subtype needs a branch here
     * before this compiles.
     */
    override fun getItemViewType(position: Int): Int =
        when (getItem(position)) {
            is ParticipantAdapterItem.HeaderData -> HEADER
            is ParticipantAdapterItem.KidData -> KID
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            HEADER -> HeaderViewHolder(EventsParticipantsHeaderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            KID -> ParticipantsDataViewHolder(EventsHandleParticipantsListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> throw ClassCastException("Unknown viewType $viewType")
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder class always matches the item subtype at this position, because the view type
        // was taken from that same item.
        when (holder) {
            is HeaderViewHolder -> holder.bind(getItem(position))
            is ParticipantsDataViewHolder -> holder.bind(getItem(position))
        }
    }

    class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<ParticipantAdapterItem>() {
        /**
         * Rows count as the same item, and keep their holder, when participantId matches, even if
         * other fields differ.
         */
        override fun areItemsTheSame(oldItem: ParticipantAdapterItem, newItem: ParticipantAdapterItem): Boolean =
            oldItem.participantId == newItem.participantId

        /**
         * The field checks short-circuit on the first difference, and the final whole-item
         * equality must also hold, so any change seen by equals rebinds the row.
         */
        override fun areContentsTheSame(oldItem: ParticipantAdapterItem, newItem: ParticipantAdapterItem): Boolean =
            oldItem.participant.hasSameId(newItem.participant) &&
                oldItem.departmentName == newItem.departmentName &&
                oldItem.isParticipantSelected == newItem.isParticipantSelected &&
                oldItem.isPresent == newItem.isPresent &&
                oldItem.optionsMenu == newItem.optionsMenu &&
                oldItem.selectedCount == newItem.selectedCount &&
                oldItem.selectableCountMax == newItem.selectableCountMax &&
                oldItem == newItem
    }

    inner class HeaderViewHolder(val binding: EventsParticipantsHeaderItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.selectAllButton.setOnClickListener {
                // The position is read at click time rather than at bind, so the current item is
                // sent. NO_POSITION, as during removal, drops the click.
                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { clickedSelectAll.invoke(getItem(it)) }
            }
        }

        fun bind(item: ParticipantAdapterItem) {
            binding.apply {
                departmentName.text = item.departmentName
                // For example, selectedCount 3 and selectableCountMax 5 are passed as the strings
                // "3" and "5" to the resource format.
                selectedCount.text = itemView.context.getString(R.string.parentheses_value_of_value, item.selectedCount.toString(), item.selectableCountMax.toString())
                // When every selectable participant is selected, for example 5 of 5 or 0 of 0, the
                // button offers to uncheck all. Otherwise it offers to mark all.
                selectAllButton.text = itemView.context.getString(if (item.selectedCount == item.selectableCountMax) R.string.event_filter_uncheck_all else R.string.event_filter_mark_all)
            }
        }
    }

    inner class ParticipantsDataViewHolder(val binding: EventsHandleParticipantsListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { clickedCard.invoke(getItem(it)) }
            }
        }

        fun bind(item: ParticipantAdapterItem) {
            binding.apply {
                root.apply {
                    // Selected rows in Remove mode get the absence red. Other selected rows take
                    // the menu's colorRes, or grey when optionsMenu is null. Unselected rows are
                    // always grey.
                    strokeColor = context.getColorCompat(when {
                        item.optionsMenu == EventOptionActivitiesMenu.Remove && item.isParticipantSelected -> R.color.red_absence
                        item.isParticipantSelected -> item.optionsMenu?.colorRes ?: R.color.grey_211
                        else -> R.color.grey_211
                    })
                    strokeWidth = if (item.isParticipantSelected) 2 else 1
                }
                childIcon.apply {
                    // The icon is shown only for selected rows under Present or Left. Present
                    // shows the green image and Left falls to the pink one.
                    isVisible = ((item.optionsMenu == EventOptionActivitiesMenu.Present && item.isParticipantSelected) || (item.optionsMenu == EventOptionActivitiesMenu.Left && item.isParticipantSelected))
                    setImageResource(if (item.optionsMenu == EventOptionActivitiesMenu.Present) R.drawable.child_green_forrest_solid else R.drawable.child_pink_fluff_solid)
                }
                // The label is hidden in every other case, so a recycled view never keeps an
                // earlier row's time.
                if (item.optionsMenu == EventOptionActivitiesMenu.Count && item.lastCountedAt != null) {
                    countedAtLabel.text = item.lastCountedAt?.format(timeFormatter)
                    countedAtLabel.isVisible = true
                } else {
                    countedAtLabel.isVisible = false
                }
                checkIcon.apply {
                    // The check is visible only for selected rows under Count, Add, AddAndPresent
                    // or Remove. Add takes the blue default image below.
                    isGone = ((item.optionsMenu != EventOptionActivitiesMenu.Count && item.optionsMenu != EventOptionActivitiesMenu.Add  && item.optionsMenu != EventOptionActivitiesMenu.AddAndPresent && item.optionsMenu != EventOptionActivitiesMenu.Remove) || !item.isParticipantSelected)
                    setImageResource(when (item.optionsMenu) {
                        EventOptionActivitiesMenu.Count -> R.drawable.check_circle_purple_child_solid
                        EventOptionActivitiesMenu.AddAndPresent -> R.drawable.check_circle_autumn_pumpkin_solid
                        EventOptionActivitiesMenu.Remove -> R.drawable.check_circle_red_absence_solid
                        else -> R.drawable.check_circle_blue_dark_solid
                    })
                }
                image.setProfileImage(item.participant.thumbImage)
                nameTv.text = item.participant.fullName
            }
        }
    }
}

/*
 * Shows a list of selectable events for deletion as a RecyclerView ListAdapter whose diff callback
 * matches rows by event time id. Each bind looks at the row above to decide whether to show a
 * month-year header and a day block. So the list's order decides how rows are grouped: a header
 * appears each time the month changes from the preceding row. Tapping a row passes its current
 * item to itemClick, and the selection state is drawn as a card stroke.
 */
package events.shared

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import events.models.EventListItemDataSelectable
import events.models.EventType
import java.time.format.DateTimeFormatter
import java.util.Locale
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsDeleteListviewItemBinding
import util.getColorCompat
import util.setBackgroundColorRes

class DeleteEventsAdapter(
    val itemClick: (eventListItemDataSelectable: EventListItemDataSelectable) -> Unit
    ) :
    ListAdapter<EventListItemDataSelectable, DeleteEventsAdapter.EventsDeleteViewHolder>(
        DiffUtil()
    ) {

    /**
     * The binding is inflated with attachToParent false because RecyclerView adds the row view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventsDeleteViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = EventsDeleteListviewItemBinding.inflate(inflater, parent, false)

        return EventsDeleteViewHolder(binding)
    }

    override fun onBindViewHolder(holder: EventsDeleteViewHolder, position: Int) {

        // Only the row above is compared. For example, a March event right after a February one
        // gets a header, and a second March event after it does not.
        val currentSectionHeader = position == 0 || getItem(position).eventListItemData.eventDate.month?.value != getItem(position - 1).eventListItemData.eventDate.month?.value
        // The day block shows on the first row, or when the date differs from the row
        // above, so events on the same day share one day block.
        val currentMonthIsNotSame = position == 0 || getItem(position).eventListItemData.eventDate.let { current -> getItem(position - 1).eventListItemData.eventDate.let { previous -> current.dayOfMonth != previous.dayOfMonth || current.month != previous.month || current.year != previous.year } }

        // Both flags are recomputed on every bind, so a recycled row never keeps the header or
        // day-block visibility of the item it showed before.
        holder.bind(getItem(position), currentSectionHeader, currentMonthIsNotSame)
    }

    /**
     * It is declared inner so the click listener can reach the adapter's getItem and itemClick.
     */
    inner class EventsDeleteViewHolder(val binding: EventsDeleteListviewItemBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener {
                // The position is read when the click happens, not when the row was bound, so the
                // callback gets the item now at this row. It is NO_POSITION while the row is being
                // removed or the adapter has not laid it out yet.
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val eventSelectable = getItem(position)

                itemClick.invoke(eventSelectable)
            }

            // The group starts hidden, and bind shows it for booking meetings.
            binding.responsibleWidgetGroup.visibility = View.GONE
        }

        fun bind(eventSelectable: EventListItemDataSelectable, isSectionHeaderVisible: Boolean, isDayDateVisible: Boolean) {

            val event = eventSelectable.eventListItemData
            setViewsSelected(eventSelectable.isSelected)
            binding.dividerDelete.setBackgroundColorRes(event.eventType.colorRes)
            binding.monthYearTv.visibility = if (isSectionHeaderVisible) View.VISIBLE else View.GONE
            binding.dayDateContainer.visibility = if (isDayDateVisible) View.VISIBLE else View.GONE
            binding.titleTv.text = event.topic
            // Content is hidden when it is null, empty or only whitespace.
            binding.contentTv.visibility = if (!event.content.isNullOrBlank()) View.VISIBLE else View.GONE
            binding.contentTv.text = event.content
            // The unread marker shows when the event has not been read.
            binding.isReadIv.visibility = if (!event.isRead) View.VISIBLE else View.GONE
            binding.isFavoriteIv.visibility = if (event.isFavourite) View.VISIBLE else View.GONE
            binding.attachmentIconIv.visibility = if (event.isFileAttached) View.VISIBLE else View.GONE
            binding.commentsIv.visibility = if (event.hasComments) View.VISIBLE else View.GONE
            binding.staffOnlyTv.visibility = if (event.onlyStaff) View.VISIBLE else View.GONE
            binding.repliedTv.visibility = if (!event.bookingStatus.isNullOrBlank()) View.VISIBLE else View.GONE
            binding.repliedTv.text = event.bookingStatus

            // Of the listed types, only BOOK_MEETING shows the responsible group.
            when (event.eventType) {
                EventType.INFORMATION -> {
                    binding.noTimesLeftTv.visibility = View.GONE
                    binding.responsibleWidgetGroup.visibility = View.GONE
                }

                EventType.IMPORTANT_INFORMATION -> {
                    binding.noTimesLeftTv.visibility = View.GONE
                    binding.responsibleWidgetGroup.visibility = View.GONE
                }

                EventType.GROUP_MEETING -> {
                    binding.noTimesLeftTv.visibility = View.GONE
                    binding.responsibleWidgetGroup.visibility = View.GONE
                }

                EventType.BOOK_MEETING -> {
                    binding.noTimesLeftTv.visibility = View.GONE
                    binding.responsibleWidgetGroup.visibility = View.VISIBLE
                }

                EventType.ACTIVITY -> {
                    binding.noTimesLeftTv.visibility = View.GONE
                    binding.responsibleWidgetGroup.visibility = View.GONE
                }

                else -> {}
            }

            // The background is set on every bind, so a recycled card does not keep the red of an
            // important-information item.
            binding.eventCardView.setCardBackgroundColor(
                if (event.eventType == EventType.IMPORTANT_INFORMATION)
                    ContextCompat.getColor(itemView.context, R.color.red_background)
                else
                    ContextCompat.getColor(itemView.context, R.color.white)
            )
            // Set month and year
            binding.monthYearTv.text =
                event.eventDate.format(DateTimeFormatter.ofPattern("MMMM yyyy"))
            // The pattern gives the full weekday name in the default locale, for example "Monday".
            binding.dayTv.text = event.eventDate.format(DateTimeFormatter.ofPattern("EEEE"))
            binding.dateTv.text = event.eventDate.dayOfMonth.toString()
            // This uses the enum name, so MARCH becomes "march" whatever the device language is.
            binding.monthTv.text = event.eventDate.month.toString().lowercase(Locale.ROOT)
            // For example, 5 March is shown as "5/03".
            binding.smallDayDateTv.text = event.eventDate.format(DateTimeFormatter.ofPattern("d/MM"))

            // This is false when times is null or no entry has a startAt.
            val hasTimeSpan = event.times?.any { it.startAt != null } == true
            binding.timeSpanContainer.visibility = if (hasTimeSpan) View.VISIBLE else View.GONE

            if (binding.timeSpanContainer.visibility == View.VISIBLE) {
                // Only the first entry's times are shown. The !! holds because the container is
                // visible only when times is non-null.
                binding.startAtTv.text = event.times!![0].startAt?.format(DateTimeFormatter.ofPattern("HH:mm"))
                binding.endAtTv.text = event.times!![0].endAt?.format(DateTimeFormatter.ofPattern("HH:mm"))
            }
        }

        private fun setViewsSelected(selected: Boolean) {
            // A selected card gets a 4-pixel red stroke, and an unselected one gets a zero-width
            // stroke.
            binding.eventCardView.strokeWidth = if (selected) 4 else 0
            binding.eventCardView.setStrokeColor(itemView.context.getColorCompat(if (selected) R.color.red_light else R.color.grey_211))
        }
    }

    /**
     * The name shadows androidx DiffUtil, so the base class has to be written fully qualified.
     */
    class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<EventListItemDataSelectable>() {
        override fun areItemsTheSame(oldItem: EventListItemDataSelectable, newItem: EventListItemDataSelectable): Boolean {
            // Rows with the same eventTimeId count as the same item, so an update animates them in
            // place instead of removing and re-adding them.
            return oldItem.eventListItemData.eventTimeId == newItem.eventListItemData.eventTimeId
        }

        override fun areContentsTheSame(oldItem: EventListItemDataSelectable, newItem: EventListItemDataSelectable): Boolean {
            // Selection is compared separately, so toggling a row whose event data is unchanged
            // still triggers a rebind that redraws its stroke.
            return oldItem.eventListItemData.hashCode() == newItem.eventListItemData.hashCode() &&
                    oldItem.isSelected == newItem.isSelected
        }

    }
}

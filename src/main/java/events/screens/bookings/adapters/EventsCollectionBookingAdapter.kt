/*
 * A RecyclerView adapter that shows event booking items as cards and hands a tapped item to the
 * callback given at construction. ListAdapter keeps the current list, and DiffUtil matches items
 * by groupInfoId and compares their contents with equals. Each ViewHolder listens for clicks on
 * its root and reports its bindingAdapterPosition to clickedBooking, which looks the item up in
 * the current list and passes it to clickedAction. bind fills the title, content, date range,
 * responsible line, first tag and status counts.
 */
package events.screens.bookings.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import events.models.EventBookingItem
import java.time.format.DateTimeFormatter
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ViewholderEventsUnionBookingItemBinding

class EventsCollectionBookingAdapter(val clickedAction: (EventBookingItem) -> Unit) : ListAdapter<EventBookingItem, EventsCollectionBookingAdapter.ViewHolder>(DiffUtil()) {

    private val dateFormatter = DateTimeFormatter.ofPattern("dd/MM")

    fun clickedBooking(position: Int) {
        // bindingAdapterPosition is -1 (NO_POSITION) while a holder is detached or being removed,
        // and the check keeps that value away from getItem.
        position.takeIf { it >= 0 }?.let { getItem(it) }?.let { clickedAction(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            ViewholderEventsUnionBookingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The holder gets a method reference that takes a position, so the item is looked up in
        // the current list when the click happens, not when the holder is bound.
        return ViewHolder(binding, this::clickedBooking)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(
        val binding: ViewholderEventsUnionBookingItemBinding,
        val clickedAction: (position: Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        init {
            binding.root.setOnClickListener(this)
        }

        fun bind(item: EventBookingItem?) {
            // A null item returns early and leaves whatever the recycled holder showed before.
            item ?: return

            binding.titleText.text = item.topic

            binding.contentText.text = item.content
            binding.contentText.isVisible = !item.content.isNullOrBlank()

            // One-day events read "05/03 - " plus fromDate's year. Longer events read
            // "05/03 - 07/03 " plus the same value, always taken from fromDate.
            binding.dateText.text =  buildString {
                append(item.fromDate.format(dateFormatter))
                if (item.isOneDay()) {
                    append(" - ${item.fromDate.year}")
                } else {
                    append(" - ")
                    append(item.toDate.format(dateFormatter))
                    append(" ${item.fromDate.year}")
                }
            }
            // A non-empty responsible list shows the label followed by "Name A, Name B". A null or
            // empty list falls back to the created-by label plus the author.
            binding.responsibleText.text = if (!item.eventResponsible.isNullOrEmpty()) {
                binding.root.context.getString(R.string.responsible_colon) + " " + item.eventResponsible.joinToString(", ") { it.title }
            } else {
                binding.root.context.getString(R.string.tyra_post_created_by_port) + " " + item.author
            }

            val tag = item.tags?.firstOrNull()
            // Tag texts are set only when a tag exists, and the whole group is hidden otherwise. A
            // tag with no color gets a fixed default color.
            if (tag != null) {
                binding.tagText.text = tag.name
                binding.tagIcon.setColorFilter(Color.parseColor(tag.color ?: "#C99CF2"))
            }
            binding.tagGroup.isVisible = tag != null

            // When statusSummary is null the flow is hidden and its texts keep any earlier values.
            binding.bookedStatusFlow.isVisible = item.statusSummary != null
            item.statusSummary?.let {
                binding.bookedText.text = "${it.attending}"
                binding.unbookedText.text = "${it.notReplied}"
                binding.availableText.text = "${it.freeTimes}"
                binding.messageText.text = "${it.messages}"
            }
        }

        override fun onClick(v: View?) {
            if (v == binding.root) {
                clickedAction(bindingAdapterPosition)
            }
        }
    }

    class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<EventBookingItem>() {
        override fun areItemsTheSame(oldItem: EventBookingItem, newItem: EventBookingItem): Boolean {
            // Items with the same groupInfoId count as the same row, so changed fields make
            // DiffUtil rebind that row in place instead of removing and re-adding it.
            return oldItem.groupInfoId == newItem.groupInfoId
        }

        override fun areContentsTheSame(oldItem: EventBookingItem, newItem: EventBookingItem): Boolean {
            return oldItem == newItem
        }
    }
}

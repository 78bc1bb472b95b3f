/*
 * Shows events as compact rows in a RecyclerView list. onCreateViewHolder inflates a row binding,
 * and onBindViewHolder passes the item at a position to the holder's bind, which fills the text
 * and shows or hides the views. The nested item callback lets ListAdapter work out changes between
 * submitted lists: items with the same eventTimeId count as the same row, and equal hash codes
 * count as unchanged contents.
 */
package events.screens.type_info_important_meeting_and_activity.create

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import events.models.EventDetailsData

import java.time.format.DateTimeFormatter

import se.weltalor.android.tyra.databinding.EventsListviewCompressedItemBinding

class NewlyPostedActivityAdapter : ListAdapter<EventDetailsData, NewlyPostedActivityAdapter.NewlyPostedViewHolder>(DiffUtil()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewlyPostedViewHolder {
        return NewlyPostedViewHolder(EventsListviewCompressedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: NewlyPostedViewHolder, position: Int) {
        holder.bind(getItem(position))
    }


    inner class NewlyPostedViewHolder(val binding: EventsListviewCompressedItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(event: EventDetailsData) = with(binding) {
            // These two containers are hidden on every bind, yet their texts below are still
            // filled in.
            monthYearTv.visibility = View.GONE
            dayDateContainer.visibility = View.GONE

            titleTv.text = event.topic

            // Content is hidden when it is null, empty or whitespace only.
            contentTv.visibility = if (event.content.isNullOrBlank()) View.GONE else View.VISIBLE
            contentTv.text = event.content
            staffOnlyTv.visibility = if (event.onlyStaff == true) View.VISIBLE else View.GONE
            monthYearTv.text = event.eventDate.format(DateTimeFormatter.ofPattern("MMMM yyyy"))
            dayTv.text = event.eventDate.format(DateTimeFormatter.ofPattern("EEEE"))
            dateTv.text = event.eventDate.dayOfMonth.toString()
            // Uses the enum name in lower case, not the formatter's localized month name.
            monthTv.text = event.eventDate.month.toString().lowercase()
            smallDayDateTv.text = event.eventDate.format(DateTimeFormatter.ofPattern("d/MM"))

            // The time row shows only when at least one time has a start time.
            timeSpanContainer.visibility = if (event.times?.any { it?.startTime != null } == true) View.VISIBLE else View.GONE
            if (timeSpanContainer.visibility == View.VISIBLE)
            {
                // The non-null assertion holds because visibility is only VISIBLE when times is
                // non-null. Only the first entry is read, and it need not be the one with a start
                // time.
                startAtTv.text = event.times!![0]?.startTime?.format(DateTimeFormatter.ofPattern("HH:mm"))
                endAtTv.text = event.times!![0]?.endTime?.format(DateTimeFormatter.ofPattern("HH:mm"))
            }
        }
    }


    /**
     * Named after the androidx class, so its parent has to be written out in full.
     */
    class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<EventDetailsData>()
    {
        override fun areItemsTheSame(
            oldItem: EventDetailsData,
            newItem: EventDetailsData
        ): Boolean =
            oldItem.eventTimeId == newItem.eventTimeId

        override fun areContentsTheSame(
            oldItem: EventDetailsData,
            newItem: EventDetailsData
        ): Boolean = oldItem.hashCode() == newItem.hashCode()
    }
}

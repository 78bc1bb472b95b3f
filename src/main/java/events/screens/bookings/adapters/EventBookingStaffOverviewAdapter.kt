/*
 * Shows a booking overview as a RecyclerView list of headers, free time slots and all other items,
 * giving each a view type by its runtime class. View holders report taps only as adapter
 * positions. The solve methods turn a position back into its item and pass it to the matching
 * constructor callback, but only when the position is non-negative and the item has the expected
 * type. DiffUtil treats items with the same id as the same row and compares their contents by
 * equality.
 */
package events.screens.bookings.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import custom.adapter.HeaderTextViewHolder
import events.models.BookedMeeting
import events.models.BookedMessage
import events.models.BookingOverviewItem
import events.models.FreeTime
import events.models.Header
import events.models.KidNotBooked

class EventBookingStaffOverviewAdapter(
    val timeSelected: (FreeTime) -> Unit,
    val bookForKid: (KidNotBooked) -> Unit,
    val sendReminder: (KidNotBooked) -> Unit,
    val openDetailsForBooked: (BookedMeeting) -> Unit,
    val openComments: (BookedMessage) -> Unit,
) : ListAdapter<BookingOverviewItem, RecyclerView.ViewHolder>(BookingOverviewItemDiffUtil()) {

    /**
     * A negative position, such as RecyclerView.NO_POSITION from a holder being removed, is
     * ignored. Any item that is not a FreeTime is also skipped without a call.
     */
    private fun solveTimeSelected(position: Int) {
        if (position >= 0) {
            (getItem(position) as? FreeTime)?.let { time ->
                timeSelected(time)
            }
        }
    }

    private fun solveKidNotBookedSelected(position: Int) {
        if (position >= 0) {
            (getItem(position) as? KidNotBooked)?.let { kid ->
                bookForKid(kid)
            }
        }
    }

    /**
     * Uses the same KidNotBooked cast as solveKidNotBookedSelected; only the button that was
     * tapped decides between booking and sending a reminder.
     */
    private fun solveRemindSelected(position: Int) {
        if (position >= 0) {
            (getItem(position) as? KidNotBooked)?.let { kid ->
                sendReminder(kid)
            }
        }
    }

    /**
     * An item that is neither a BookedMeeting nor a BookedMessage falls through the when and
     * triggers no callback.
     */
    private fun solveOpenDetailedForBooked(position: Int) {
        if (position >= 0) {
            when (val item = getItem(position)) {
                is BookedMeeting -> openDetailsForBooked(item)
                is BookedMessage -> openComments(item)
            }
        }
    }

    /**
     * Type 2 takes every item that is not a Header or FreeTime, so a KidNotBooked, BookedMeeting
     * or BookedMessage all use the child holder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is Header -> 0
            is FreeTime -> 1
            else -> 2//BookingOverviewItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> HeaderTextViewHolder.newInstance(parent)
            1 -> EventBookingStaffTimeItemViewHolder.newInstance(parent, ::solveTimeSelected)
            2 -> EventBookingStaffChildItemViewHolder.newInstance(parent, ::solveKidNotBookedSelected, ::solveRemindSelected, ::solveOpenDetailedForBooked)
            else -> throw IllegalArgumentException("viewType can't be $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderTextViewHolder -> holder.bind((getItem(position) as Header).text)
            is EventBookingStaffTimeItemViewHolder -> holder.bind(getItem(position))
            is EventBookingStaffChildItemViewHolder -> holder.bind(getItem(position))
        }
    }

    class BookingOverviewItemDiffUtil : DiffUtil.ItemCallback<BookingOverviewItem>() {
        override fun areItemsTheSame(
            oldItem: BookingOverviewItem,
            newItem: BookingOverviewItem
        ): Boolean {
            // Matching by id lets DiffUtil update a changed row in place instead of removing it
            // and inserting a new one.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: BookingOverviewItem,
            newItem: BookingOverviewItem
        ): Boolean {
            return oldItem == newItem
        }

    }
}

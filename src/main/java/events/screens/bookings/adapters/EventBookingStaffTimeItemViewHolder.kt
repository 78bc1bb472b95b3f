/*
 * Shows one free time slot as weekday, two-digit day of month, month name and a start-end time
 * range. When its book button is tapped, it reports its adapter position to the caller. The
 * companion object builds the holder from a layout binding, and its formatters are shared by all
 * instances.
 */
package events.screens.bookings.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import events.models.BookingOverviewItem
import events.models.FreeTime
import java.time.format.DateTimeFormatter
import se.weltalor.android.tyra.databinding.ViewholderEventBookingStaffTimeItemBinding

class EventBookingStaffTimeItemViewHolder(
    val binding: ViewholderEventBookingStaffTimeItemBinding,
    val itemSelect: (Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    init {
        binding.bookButton.setOnClickListener {
            // The position is read when the click happens rather than at bind time, so it stays
            // correct after items move. It may be negative, and the adapter filters that case.
            itemSelect(bindingAdapterPosition)
        }
    }
    /**
     * A null or non-FreeTime item sets nothing, so a recycled holder keeps the text from its
     * previous item.
     */
    fun bind(item: BookingOverviewItem?) {
        (item as? FreeTime)?.let {
            binding.dayInWeekLabel.text = weekDay.format(it.date)
            // The day is padded to two digits, so 7 gives "07" and 23 gives "23".
            binding.dateLabel.text = it.date.dayOfMonth.let { day ->
                if (day < 10) "0$day"
                else day.toString()
            }
            binding.monthLabel.text = month.format(it.date)
            // For example, a start of 9:00 and an end of 9:30 give "09:00-09:30".
            binding.timeSpan.text = "${time.format(it.startTime)}-${time.format(it.endTime)}"
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup, itemSelect: (Int) -> Unit): EventBookingStaffTimeItemViewHolder {
            val binding = ViewholderEventBookingStaffTimeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return EventBookingStaffTimeItemViewHolder(binding, itemSelect)
        }

        /**
         * EEEE and MMMM produce the full weekday and month names in the default locale at the time
         * the formatter was created.
         */
        private val weekDay = DateTimeFormatter.ofPattern("EEEE")
        private val month = DateTimeFormatter.ofPattern("MMMM")
        private val time = DateTimeFormatter.ofPattern("HH:mm")
    }
}

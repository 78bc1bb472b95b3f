/*
 * Shows the chosen dates as a read-only list, one row per LocalDate, with the weekday, day of
 * month and month as text. Rows take no clicks, and updates go through ListAdapter's diffing, with
 * the date as the item's identity.
 */
package events.shared

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import se.weltalor.android.tyra.databinding.EventsSelectedDayItemBinding

class SelectedDaysAdapter: ListAdapter<LocalDate, SelectedDaysAdapter.DaysViewHolder>(SelectedDaysAdapter.DiffUtil()) {
    inner class DaysViewHolder(val binding: EventsSelectedDayItemBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(item: LocalDate) {
            // With no locale given, the weekday and month names follow the device's default
            // locale.
            binding.dayTv.text = item.format(DateTimeFormatter.ofPattern("EEE"))
            binding.dateTv.text = item.dayOfMonth.toString()
            binding.monthTv.text = item.format(DateTimeFormatter.ofPattern("MMM"))
        }
    }

    class DiffUtil: androidx.recyclerview.widget.DiffUtil.ItemCallback<LocalDate>() {
        override fun areItemsTheSame(oldItem: LocalDate, newItem: LocalDate): Boolean {
            // Identity is the date's equality, so a date that appears more than once in a list
            // looks like the same item to the diff.
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: LocalDate, newItem: LocalDate): Boolean {
            return oldItem.hashCode() == newItem.hashCode()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DaysViewHolder {
        // The binding is inflated without attaching it to the parent, because RecyclerView adds
        // the row itself.
        return DaysViewHolder(EventsSelectedDayItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: DaysViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}

/*
 * Renders a list of days, each showing its weekday, day of month and month, the start and end
 * times of its spans that are not full-day, and a checkbox. Tapping the row or toggling the box
 * reports that day's date through selectItem. The adapter keeps no selection state of its own: on
 * every bind, the checkbox and text colors are set from the item's isSelected flag. Item identity
 * is the date, and any change in isSelected or times makes the row rebind.
 */
package events.shared

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ViewSmallTextBinding
import se.weltalor.android.tyra.databinding.ViewholderGroupTimeSpanBinding

class SelectableDateTimeSpanAdapter(
    private val selectItem: (LocalDate) -> Unit
) : ListAdapter<GroupedTimeSpans, SelectableDateTimeSpanAdapter.TimeSpanViewHolder>(SelectableDateTimeSpanAdapter.DiffUtil()) {
    inner class TimeSpanViewHolder(private val binding: ViewholderGroupTimeSpanBinding): RecyclerView.ViewHolder(binding.root), CompoundButton.OnCheckedChangeListener {

        /**
         * Cached once per holder so that each bind can inflate its time rows without looking up
         * the context again.
         */
        val inflater: LayoutInflater = LayoutInflater.from(binding.root.context)

        init {
            // The holder itself is the listener, so isSelected can detach it and later reattach
            // the same instance.
            binding.selectedBox.setOnCheckedChangeListener(this)
            // A row click and a checkbox toggle both send the same date. Neither changes the item,
            // so the next submitted list decides what is shown.
            binding.root.setOnClickListener {
                getItem()?.date?.let { selectItem(it) }
            }
        }

        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            getItem()?.date?.let { selectItem(it) }
        }

        fun bind(item: GroupedTimeSpans?) {
            if (item == null) return
            // ofPattern without a locale uses the device's default locale, so the weekday and
            // month names follow it.
            binding.date.dayTv.text = item.date.format(DateTimeFormatter.ofPattern("EEE"))
            binding.date.dateTv.text = item.date.dayOfMonth.toString()
            binding.date.monthTv.text = item.date.format(DateTimeFormatter.ofPattern("MMM"))

            // Holders are recycled, so rows left over from a previously bound day must be removed
            // before new ones are added.
            binding.list.removeAllViews()

            // The label is visible when every span is full-day, including when times is empty,
            // because any on an empty list is false.
            binding.timeNotSetLabel.isVisible =
                !item.times.any { !it.isFullDay }

            item.times.filterNot { t -> t.isFullDay }.forEach { t ->
                binding.list.addView(
                    createTextView("${t.start?.withSecond(0)?.withNano(0)}    ${t.end?.withSecond(0)?.withNano(0)}")
                )
            }

            isSelected(item.isSelected)
        }

        private fun isSelected(isSelected: Boolean) {
            // The listener is removed while the box is set in code, so binding never calls
            // selectItem. It is skipped when the box already matches.
            if (binding.selectedBox.isChecked != isSelected) {
                binding.selectedBox.setOnCheckedChangeListener(null)
                binding.selectedBox.isChecked = isSelected
                binding.selectedBox.setOnCheckedChangeListener(this)
            }

            // Recolors the date views, the time rows and the label together. Only TextView
            // children take the color.
            binding.date.root.children.plus(
                binding.list.children.plus(binding.timeNotSetLabel))
                .filterIsInstance<TextView>().forEach {
                it.setTextColor(
                    ContextCompat.getColor(
                        it.context,
                        if (isSelected) { R.color.blue_dark } else { R.color.grey_80 }
                    )
                )
            }
        }

        /**
         * The position is negative (NO_POSITION) while the holder is unbound or its item has been
         * removed, so clicks at that moment report nothing.
         */
        private fun getItem(): GroupedTimeSpans? =
            if (bindingAdapterPosition < 0) null
            else this@SelectableDateTimeSpanAdapter.getItem(bindingAdapterPosition)

        private fun createTextView(day: String): View {
            return ViewSmallTextBinding.inflate(inflater, binding.list, false).apply { text.text = day }.root
        }
    }

    class DiffUtil: androidx.recyclerview.widget.DiffUtil.ItemCallback<GroupedTimeSpans>() {
        override fun areItemsTheSame(
            oldItem: GroupedTimeSpans,
            newItem: GroupedTimeSpans
        ): Boolean {
            // Rows are matched by date, so the same day keeps its row while its spans or selection
            // change.
            return oldItem.date == newItem.date
        }

        override fun areContentsTheSame(
            oldItem: GroupedTimeSpans,
            newItem: GroupedTimeSpans
        ): Boolean {
            // Comparing both fields makes a selection toggle rebind the row, which updates the
            // checkbox and colors.
            return oldItem.isSelected == newItem.isSelected &&
                    oldItem.times == newItem.times
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeSpanViewHolder =
        TimeSpanViewHolder(ViewholderGroupTimeSpanBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: TimeSpanViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}

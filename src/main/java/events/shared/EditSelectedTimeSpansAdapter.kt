/*
 * Shows time spans grouped under date headers, with edit and delete buttons on each span.
 * submitData flattens the groups into one list of dates and spans and redraws everything. The view
 * type is picked from each element's runtime class, and the two inner holders read the shared data
 * list. Button clicks look up the span at the holder's current position and pass it to the
 * matching callback.
 */
package events.shared

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import events.models.TimeSpan
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import se.weltalor.android.tyra.databinding.ViewholderEditTimeSpanBinding
import se.weltalor.android.tyra.databinding.ViewholderTextBlueStartBinding
import util.DateTimeFormatters
import util.toHHhMMm

class EditSelectedTimeSpansAdapter(val editAction: (item: TimeSpan) -> Unit, val deleteAction: (item: TimeSpan) -> Unit) : RecyclerView.Adapter<EditSelectedTimeSpansAdapter.EditSelectedTimeSpansViewholder>() {

    companion object {
        protected const val LOCAL_DATE = 0
        protected const val TIME_SPAN = 1
    }

    private var data: List<Any> = emptyList()

    fun submitData(groupedTimeSpans: List<GroupedTimeSpans>) {
        // Each group contributes its date followed by its spans, e.g. [(d1, [t1, t2]), (d2, [t3])]
        // becomes [d1, t1, t2, d2, t3].
        data = groupedTimeSpans.flatMap { listOf(it.date) + it.times }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    /**
     * Derived from hashCode, with 0 past the end. RecyclerView uses it only when stable ids are
     * enabled, and equal elements or hash collisions share an id.
     */
    override fun getItemId(position: Int): Long = (data.getOrNull(position)?.hashCode() ?: 0).toLong()

    /**
     * Throws for any element that is not a LocalDate or TimeSpan, and for an out-of-range
     * position, since getOrNull then yields null.
     */
    override fun getItemViewType(position: Int): Int =
            when (data.getOrNull(position)) {
                is LocalDate -> LOCAL_DATE
                is TimeSpan -> TIME_SPAN
                else -> throw IllegalArgumentException("Can only accept LocalDate or TimeSpan")
            }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditSelectedTimeSpansViewholder =
            when (viewType) {
                LOCAL_DATE -> DateHeaderViewholder(ViewholderTextBlueStartBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                TIME_SPAN -> TimeSpanViewholder(ViewholderEditTimeSpanBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                else -> throw IllegalArgumentException("Can only accept LocalDate or TimeSpan")
            }

    override fun onBindViewHolder(holder: EditSelectedTimeSpansViewholder, position: Int) {
        holder.bind(data.getOrNull(position))
    }

    abstract class EditSelectedTimeSpansViewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(data: Any?)
    }

    /**
     * Date rows show the full localized date; other element types leave the text unchanged.
     */
    private inner class DateHeaderViewholder(val binding: ViewholderTextBlueStartBinding) : EditSelectedTimeSpansViewholder(binding.root) {
        override fun bind(data: Any?) {
            (data as? LocalDate)?.let { date -> binding.text.text = date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)) }
        }
    }

    /**
     * Inner, so clicks can read the adapter's data list and callbacks.
     */
    private inner class TimeSpanViewholder(val binding: ViewholderEditTimeSpanBinding) : EditSelectedTimeSpansViewholder(binding.root), View.OnClickListener {

        init {
            binding.deleteButton.setOnClickListener(this)
            binding.editButton.setOnClickListener(this)
        }

        override fun bind(data: Any?) {
            (data as? TimeSpan)?.let { timeSpan ->
                binding.timeSpanLabel.text = "${timeSpan.start?.format(DateTimeFormatters.time)} - ${timeSpan.end?.format(DateTimeFormatters.time)}"
                binding.timePeriodLabel.text = timeSpan.duration.toHHhMMm()
            }
        }

        override fun onClick(view: View?) {
            // bindingAdapterPosition is -1 while the holder is unbound, so getOrNull returns null
            // and the click is ignored. A non-span element is ignored too.
            val item = data.getOrNull(bindingAdapterPosition) as? TimeSpan ?: return
            // The clicked view is compared with each button to decide between delete and edit; any
            // other view does nothing.
            when (view) {
                binding.deleteButton -> deleteAction(item)
                binding.editButton -> editAction(item)
            }
        }
    }

}

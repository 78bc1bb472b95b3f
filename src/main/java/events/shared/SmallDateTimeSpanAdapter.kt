/*
 * Renders compact date cards, each showing a day and up to two timed spans for it. Callers pass
 * either plain dates, which become cards built from the date alone, or time spans, which are
 * grouped into one card per date. Each holder rebuilds its inner list on every bind. It inflates
 * one small text view per listed span and adds a "more" label when a date has over two timed
 * spans.
 */
package events.shared

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import events.models.TimeSpan
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ViewSmallTextBinding
import se.weltalor.android.tyra.databinding.ViewholderGroupTimeSpanBinding
import util.dp
import util.getColorCompat

/**
 * Adapter to be shown a list of TimeSpans and/or
 * selected Date and/or List of GroupedTimeSpans.
 * Full day items are not listed.
 */
class SmallDateTimeSpanAdapter : ListAdapter<GroupedTimeSpans, SmallDateTimeSpanAdapter.DateTimeViewHolder>(
    SelectableDateTimeSpanAdapter.DiffUtil()
) {

    /**
     * Duplicate dates collapse and cards come oldest first; for example 5 May, 3 May, 5 May gives
     * two cards, 3 May then 5 May.
     */
    fun submitDateList(dates: List<LocalDate>) {
        val distinct = dates.distinct()
        submitList(distinct.sorted().map { GroupedTimeSpans(it) })
    }

    fun submitTimeSpanList(timeSpans: List<TimeSpan>) {
        // groupBy keeps each date's first appearance order and does no sorting, so spans on 3 May,
        // 1 May, 3 May give a 3 May card holding two spans, then a 1 May card.
        submitList(timeSpans.groupBy { it.date }.map { (date, spans) -> GroupedTimeSpans(date, spans) })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateTimeViewHolder {
        val binding = ViewholderGroupTimeSpanBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DateTimeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DateTimeViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class DateTimeViewHolder(private val binding: ViewholderGroupTimeSpanBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // Forces the card to its natural width instead of the width set in the layout file.
            binding.root.layoutParams = binding.root.layoutParams.apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            binding.root.setPadding(
                8.dp, binding.root.paddingTop, 8.dp, binding.root.paddingBottom
            )
            // Hidden once at creation because bind never makes them visible.
            binding.selectedBox.visibility = View.GONE
            binding.timeNotSetLabel.visibility = View.GONE
        }

        /**
         * Lazy, so the inflater is only made when the first span row is created.
         */
        private val inflater by lazy { LayoutInflater.from(binding.root.context) }

        fun bind(item: GroupedTimeSpans?) {
            if (item == null) return
            binding.date.apply {
                dayTv.text = item.date.format(DateTimeFormatter.ofPattern("EEE"))
                dateTv.text = item.date.dayOfMonth.toString()
                monthTv.text = item.date.format(DateTimeFormatter.ofPattern("MMM"))
            }
            // Holders are recycled, so without clearing, rows from the previously bound date would
            // stay above the new ones.
            binding.list.removeAllViews()
            // Only the first two timed spans are listed, followed by a "more" label
            item.times.filter { !it.isFullDay }.take(2).forEach {
                binding.list.addView(
                    createTextView("${it.start?.withSecond(0)?.withNano(0)} - ${it.end?.withSecond(0)?.withNano(0)}")
                )
            }
            // Only timed spans are counted, so full-day spans
            // never bring up the "more" label.
            if (item.times.count { !it.isFullDay } > 2) {
                // For example, three timed spans plus one full-day span show two time rows and
                // this label, while two timed spans with any full-day spans show none.
                binding.list.addView(
                    TextView(itemView.context).apply {
                        gravity = 4
                        // Resources.getFont exists only from API 26, so older devices keep the
                        // default typeface.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = itemView.context.resources.getFont(R.font.roboto_bold)
                        }
                        text = itemView.context.getString(R.string.more_times_dot_dot_dot)
                        setTextColor(itemView.context.getColorCompat(R.color.blue_dark))
                    }
                )
            }
        }

        private fun createTextView(text: String): View {
            // Inflated against binding.list without attaching, so the row gets that list's layout
            // params before bind adds it.
            val textViewBinding = ViewSmallTextBinding.inflate(inflater, binding.list, false).apply {
                this.text.setTextColor(this.text.context.getColorCompat(R.color.blue_dark))
                this.text.text = text
            }
            return textViewBinding.root
        }
    }
}

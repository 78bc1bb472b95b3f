/*
 * Shows one event as a list row. bind fills the topic, content, type-coloured dot, weekday, day of
 * month and read marker from an Event. newInstance inflates the row and wires its click. A click
 * hides the read marker at once and then passes the holder's adapter position to the callback,
 * which EventsAdapter resolves to an event.
 */
package event.screens.list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import event.getCheckTypeColor
import model.Event
import java.text.SimpleDateFormat
import java.util.Locale
import se.weltalor.android.tyra.databinding.EventBigRedoItemBinding
import util.setTint

class EventViewHolder(
    val binding: EventBigRedoItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(event: Event) {
        // An event whose department list is null or empty gets the warning emoji in front of its
        // topic.
        if(event.departments?.isNotEmpty() == true) {
            binding.topicLabel.text = event.topic
        } else {
            binding.topicLabel.text = EventsAdapter.WARNING_EMOJI + " " + event.topic
        }
        binding.contentLabel.text = event.content ?: ""
        val checkTypeColor = getCheckTypeColor(event.type)
        binding.ballImage.setTint(checkTypeColor)

        binding.dayOfWeekLabel.text = dayStrFormat.format(event.date)

        binding.dateOfMonthLabel.text = dayFormat.format(event.date)

        // Invisible rather than gone, so the label keeps its space and the row layout does not
        // shift once an event is read.
        binding.readLabel.isInvisible = event.isRead
    }

    companion object {
        private val dayStrFormat = SimpleDateFormat("EEE", Locale(Locale.getDefault().language, "SE"))
        private val dayFormat = SimpleDateFormat("dd", Locale(Locale.getDefault().language, "SE"))

        fun newInstance(parent: ViewGroup, clickListener: (Int) -> Unit) : EventViewHolder {
            val binding = EventBigRedoItemBinding.inflate(LayoutInflater.from(parent.context),
                parent, false)
            return EventViewHolder(binding).apply {
                this.binding.eventRedoItemParentRelLay.setOnClickListener {

                    this.binding.readLabel.isInvisible = true
                    clickListener(this.bindingAdapterPosition)
                }
            }
        }
    }
}

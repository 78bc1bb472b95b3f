/*
 * Shows a list that mixes date headers and selectable time slots, and keeps the slots in step with
 * one shared selection flow. The adapter picks a holder from each item's viewType and binds
 * headers with a formatted date and slots with a start and end time. When a slot chip is tapped,
 * its holder writes to selectedTimeSlot. While attached, each holder also collects that flow in
 * the given scope, so every visible slot restyles when the selection changes. bind sets
 * currentItem, and both the click handler and the collector compare ids against it.
 */
package events.shared

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil.ItemCallback
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import custom.adapter.HeaderTextViewHolder
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsTimeSlotItemBinding
import util.getColorCompat

class SelectedGroupedTimeSlotsAdapter(
    val scope: CoroutineScope,
    val selectedTimeSlot: MutableStateFlow<TimeSlotSelectable.TimeSlot?>
) : ListAdapter<TimeSlotSelectable, RecyclerView.ViewHolder>(DiffUtil()) {

    /**
     * The item's viewType decides which holder onCreateViewHolder builds: 0 gives a time slot
     * holder, 1 gives a header, and any other value makes onCreateViewHolder throw.
     */
    override fun getItemViewType(position: Int): Int =
        getItem(position).viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> TimeSlotsViewHolder(
                EventsTimeSlotItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            1 -> HeaderTextViewHolder.newInstance(parent)
            else -> throw IllegalArgumentException("View Type shouldn't be $viewType")
        }

    /**
     * Both formatters are shared by all holders and use the default locale, so the weekday name
     * follows the device language; for 7 March the date part reads 07/03 and 9:05 in the morning
     * reads 09:05.
     */
    private val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")
    private val dateFormatter = DateTimeFormatter.ofPattern("EEEE dd/MM")

    /**
     * Any item that isn't a Header gives an empty string, so a header holder bound to a slot item
     * shows blank text.
     */
    private fun getHeaderString(item: TimeSlotSelectable): String =
        if (item is TimeSlotSelectable.Header) {
            dateFormatter.format(item.date)
        } else {
            ""
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TimeSlotsViewHolder) {
            // The safe cast passes null when a slot holder meets a non-slot item, and bind then
            // returns without changing the holder.
            holder.bind(getItem(position) as? TimeSlotSelectable.TimeSlot)
        } else if (holder is HeaderTextViewHolder) {
            holder.bind(getHeaderString(getItem(position)))
        }
    }

    class DiffUtil : ItemCallback<TimeSlotSelectable>() {
        /**
         * Items are matched by id alone, and contents are compared by equality.
         */
        override fun areItemsTheSame(
            oldItem: TimeSlotSelectable,
            newItem: TimeSlotSelectable
        ): Boolean = oldItem.id == newItem.id

        override fun areContentsTheSame(
            oldItem: TimeSlotSelectable,
            newItem: TimeSlotSelectable
        ): Boolean = oldItem == newItem

    }

    inner class TimeSlotsViewHolder(val binding: EventsTimeSlotItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Holds the slot last passed to bind; the click handler and the collector read it when an
         * event fires instead of capturing it at creation.
         */
        private var currentItem: TimeSlotSelectable.TimeSlot? = null
        /**
         * Owned by this holder and only set between attach and detach.
         */
        private var collectJob: Job? = null

        val context: Context
            get() = binding.root.context

        init {
            // Tapping the selected slot clears the selection, otherwise selects this slot
            binding.timeSlotTag.setOnClickListener {
                // With slot A selected, tapping A sets the flow to null and tapping B replaces A
                // with B; since attached holders collect the flow, A turns white and B purple.
                selectedTimeSlot.update {
                    if (currentItem?.id == it?.id) {
                        null
                    } else {
                        currentItem
                    }
                }
            }

            // Each holder runs its own collector in the adapter's scope while its view is attached
            // to the window. It reads currentItem at emission time, so a rebound holder is styled for
            // its new slot.
            binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // Cancelling first keeps a holder to a single collector if attach fires again
                    // before a detach.
                    collectJob?.cancel()
                    // A StateFlow hands its current value to a new collector, so the chip is
                    // styled right on attach as well as on each later change.
                    collectJob = scope.launch(Dispatchers.Main) {
                        selectedTimeSlot.collect {
                            updateSelected(currentItem, it)
                        }
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    // Stops collecting while off screen; the next attach starts a new job.
                    collectJob?.cancel()
                    collectJob = null
                }
            })
        }

        fun bind(item: TimeSlotSelectable.TimeSlot?) {
            if (item == null) return
            currentItem = item

            binding.timeSlotTag.text =
                "${timeFormatter.format(item.startTime)} - ${timeFormatter.format(item.endTime)}"

            // Applies the current selection right away, since the collector only restyles on attach
            // or when the selection changes.
            updateSelected(item, selectedTimeSlot.value)
        }

        /**
         * Selection is decided by id alone, so a slot counts as selected even if its other fields
         * differ from the stored one; a null item or null selection gives the unselected style.
         */
        fun updateSelected(item: TimeSlotSelectable.TimeSlot?, selectedItem: TimeSlotSelectable.TimeSlot?) {
            val isSelected = item != null && item.id == selectedItem?.id

            binding.timeSlotTag.apply {
                if (isSelected) {
                    setChipBackgroundColorResource(R.color.purple_children)
                    setTextColor(binding.root.context.getColorCompat(R.color.white))
                    elevation = 0f
                } else {
                    setChipBackgroundColorResource(R.color.white)
                    setTextColor(binding.root.context.getColorCompat(R.color.grey_80))
                    // View elevation is set in pixels, so unselected chips are raised by 4px and
                    // selected ones lie flat.
                    elevation = 4f
                }
            }
        }
    }
}

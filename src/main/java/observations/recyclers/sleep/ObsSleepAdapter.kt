/*
 * Shows each child's daily sleep records in a RecyclerView and hands list changes to an
 * AsyncListDiffer, which computes the diff off the main thread and sends item updates to this
 * adapter. loadData replaces the whole list, while updateData refreshes one row and can pass the
 * changed sleep entry as a payload. Every holder gets the two click callbacks, the history flag
 * and the date and time functions of one shared formatter.
 */
package observations.recyclers.sleep

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import observations.model.ObsDailyKidData
import observations.model.ObsSleepData
import observations.util.ObsTimeFormatter

class ObsSleepAdapter(
    private val historyMode: Boolean,
    private val openSleepTime: (ObsDailyKidData<ObsSleepData>, ObsSleepData?) -> Unit,
    private val openComment: (ObsDailyKidData<ObsSleepData>, ObsSleepData?) -> Unit
) : RecyclerView.Adapter<ObsSleepViewHolder>() {

    private val timeFormatter = ObsTimeFormatter()

    init {
        // Stable ids make getItemId below return each item's uniqueId, so the view keeps rows
        // matched to items across changes.
        setHasStableIds(true)
    }

    var data = AsyncListDiffer(this, object : DiffUtil.ItemCallback<ObsDailyKidData<ObsSleepData>>() {

        // Items are the same only when they are the very same instance
        override fun areItemsTheSame(
            oldItem: ObsDailyKidData<ObsSleepData>,
            newItem: ObsDailyKidData<ObsSleepData>
        ) = oldItem === newItem

        override fun areContentsTheSame(
            oldItem: ObsDailyKidData<ObsSleepData>,
            newItem: ObsDailyKidData<ObsSleepData>
        ) = if (oldItem.size == newItem.size) {
            // Only start, end and comment are compared for each paired entry, so a change in any
            // other field does not rebind the row.
            oldItem.observations.zip(newItem.observations).all { (oldSleep, newSleep) ->
                oldSleep.start == newSleep.start &&
                        oldSleep.end == newSleep.end &&
                        oldSleep.comment == newSleep.comment
            }
        } else {
            false
        }
    })

    fun loadData(data: List<ObsDailyKidData<ObsSleepData>>) {
        this.data.submitList(data)
    }

    fun updateData(updatedData: ObsDailyKidData<ObsSleepData>, sleepData: ObsSleepData?) {
        // The row is found by equality in the differ's current list, not by instance.
        val position = data.currentList.indexOf(updatedData)

        // A null entry triggers a full rebind; otherwise the entry goes as a single payload to the
        // three-argument onBindViewHolder, which rebinds just that entry.
        if (sleepData == null) {
            notifyItemChanged(position)
        } else {
            notifyItemChanged(position, sleepData)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int) = ObsSleepViewHolder.newInstance(
        parent,
        openSleepTime,
        openComment,
        timeFormatter::getDateString,
        timeFormatter::getTimeString,
        historyMode
    )

    override fun getItemCount() = data.currentList.size

    override fun onBindViewHolder(holder: ObsSleepViewHolder, position: Int) = holder.bind(data.currentList[position])
    override fun onBindViewHolder(holder: ObsSleepViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.size != 1) {
            // An empty payload list, or several merged ones, means a full rebind, which goes
            // through the two-argument onBindViewHolder.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val viewHolderData = data.currentList[position]
            // The payload must be an ObsSleepData.
            holder.bind(viewHolderData, payloads.first() as ObsSleepData)
        }
    }

    override fun getItemId(position: Int) = data.currentList[position].uniqueId

    /**
     * The holder releases its own state before the base class handles recycling.
     */
    override fun onViewRecycled(holder: ObsSleepViewHolder) {
        holder.recycle()
        super.onViewRecycled(holder)
    }
}

/*
 * Binds one staff member's logged day into a RecyclerView row: a header with photo, name,
 * scheduled times and date, and a container holding one sub-row per check-in/check-out pair. bind
 * stores the day, fills the header through setupLayout, then builds the sub-rows with either
 * createViews or createAddView. Sub-rows are inflated off the main thread with
 * AsyncLayoutInflater, which is wrapped as a suspend call, and are added to the container on
 * Dispatchers.Main. Taps are passed to the adapter's callback along with the day and the chosen
 * log entries.
 */
package talvirix.recycler.edit

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.recyclerview.widget.RecyclerView
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.StaffLogEditViewholderBinding
import talvirix.model.StaffLogStatDay
import util.DateTimeFormatters
import util.dpToPx
import util.loadImage

class StaffLogEditViewHolder(
    val binding: StaffLogEditViewholderBinding,
    val hasScheduleMod: Boolean,
    val scope: CoroutineScope,
    val callback: StaffLogEditAdapter.EditLogCallback
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Fixed height of each sub-row; setupLayout multiplies it by the row count to size the
     * container.
     */
    private val subviewHeight = 48.dpToPx(itemView.context)
    /**
     * Set on every bind; the schedule button's listener reads it when clicked, so it always acts
     * on the most recently bound day.
     */
    private lateinit var data: StaffLogStatDay
    internal val inflater = AsyncLayoutInflater(itemView.context)
    private var createViewsJob: Job? = null
    private var headerJob: Job? = null

    init {
        binding.accordingToScheduleButton.setOnClickListener {
            callback.openSetScheduleDialog(data)
        }
    }

    fun bind(data: StaffLogStatDay) {
        this.data = data
        // A recycled holder would otherwise keep adding the previous day's rows into the same
        // container; the cancelled job stops at its next suspension point (inflate or
        // withContext).
        createViewsJob?.cancel()
        setupLayout(data)
        createViewsJob = if (data.hasLogs) {
            createViews(scope, data, binding.dataContainer)
        } else {
            createAddView(scope, data, binding.dataContainer)
        }
    }

    private fun setupLayout(data: StaffLogStatDay) {
        binding.dataContainer.removeAllViews()
        binding.dataContainer.apply {
            // One row per check-in/check-out pair
            val numViews = data.logs?.filter { it.isCheckedIn != null }?.windowed(2, 2, true)?.size ?: 1
            layoutParams = layoutParams.apply {
                height = subviewHeight * max(numViews, 1)
            }
        }
        binding.commentIcon.visibility = if (data.hasComment) VISIBLE else GONE
        binding.comment.visibility = if (data.hasComment) VISIBLE else GONE
        binding.comment.text = data.comment?.trim()

        // hasScheduleMod is fixed for the life of the holder, so the group only needs hiding when
        // it is false.
        if (!hasScheduleMod) {
            binding.scheduleGroup.visibility = GONE
        }
        binding.accordingToScheduleButton.visibility =
            if (hasScheduleMod && data.showAccordingToSchedule()) VISIBLE else GONE


        // Cancelled for the same reason as createViewsJob: a slow image load from an earlier bind
        // must not overwrite this day's header.
        headerJob?.cancel()
        headerJob = scope.launch {
            binding.userImage.loadImage(data.user)
            binding.userName.text = data.user.fullName

            if (data.day.isFree) {
                binding.subLabel.setText(R.string.tyra_absent)
            } else if (data.day.hasTimes()) {
                binding.subLabel.text = buildString {
                    data.day.startTime?.let { append(it) }
                    append(" - ")
                    data.day.endTime?.let { append(it) }
                }
            } else {
                binding.subLabel.setText(R.string.tyra_no_sched)
            }
            binding.logDate.text = data.day.date.format(DateTimeFormatters.dayDateInMonthShort)
        }
    }

    private fun createViews(scope: CoroutineScope, data: StaffLogStatDay, layout: LinearLayout): Job {
        return scope.launch(Dispatchers.Default) {
            // Sorting relies on the log type's own ordering. Filtering before windowing drops
            // entries whose isCheckedIn is null, so they never pair.
            data.logs
                .orEmpty()
                .asSequence()
                .sorted()
                .filter { it.isCheckedIn != null }
                .windowed(2, 2, true)
                .forEach { stats ->
                    val hasSchedule = stats.size == 2 && stats[0].isCheckedIn == true && stats[1].isCheckedIn == false
                    // Suspends until the async inflater delivers the view; the view is not
                    // attached here, only added later on the main thread.
                    val view = inflate(R.layout.viewholder_staff_log_edit_sub, layout)
                    if (hasSchedule) {
                        val inTime = stats[0]
                        val outTime = stats[1]
                        view.findViewById<RadioButton>(R.id.startTime).apply {
                            isChecked = true
                            text = inTime.actualTimeStamp.format(DateTimeFormatters.time)
                        }
                        view.findViewById<RadioButton>(R.id.endTime).apply {
                            isChecked = true
                            text = outTime.actualTimeStamp.format(DateTimeFormatters.time)
                        }
                        view.findViewById<View>(R.id.dataButton).setOnClickListener {
                            callback.openEditDialog(data, stats.first(), stats.getOrNull(1))
                        }
                    } else {
                        val inTime = stats[0]
                        view.findViewById<RadioButton>(R.id.startTime).apply {
                            isChecked = true // @TODO: Hide checkbox and set background if hasStamp?
                            text = inTime.actualTimeStamp.format(DateTimeFormatters.time)
                        }
                        view.findViewById<RadioButton>(R.id.endTime).apply {
                            isChecked = false
                            setText(R.string.add_str)
                        }
                        view.findViewById<View>(R.id.dataButton).setOnClickListener {
                            callback.openEditDialog(data, stats.first(), stats.getOrNull(1))
                        }
                    }
                    // Each row is added as soon as it is ready, so rows appear one at a time in
                    // sorted order.
                    withContext(Dispatchers.Main) {
                        layout.addView(view)
                    }
                }
        }
    }

    /**
     * Used when the day has no logs: a single row with "add" in both slots, whose tap passes null
     * for both entries.
     */
    private fun createAddView(scope: CoroutineScope, data: StaffLogStatDay, layout: LinearLayout): Job {
        return scope.launch(Dispatchers.Default) {
            val view = inflate(R.layout.viewholder_staff_log_edit_sub, layout)
            view.findViewById<RadioButton>(R.id.startTime).apply {
                setText(R.string.add_str)
            }
            view.findViewById<RadioButton>(R.id.endTime).apply {
                setText(R.string.add_str)
            }
            view.findViewById<View>(R.id.dataButton).setOnClickListener {
                callback.openEditDialog(data, null, null)
            }
            withContext(Dispatchers.Main) {
                layout.addView(view)
            }
        }
    }

    /**
     * Bridges AsyncLayoutInflater's callback into a suspend function; the callback runs on the UI
     * thread, and the caller then resumes on its own dispatcher.
     */
    private suspend fun inflate(resId: Int, parent: ViewGroup): View = suspendCoroutine { result ->
        inflater.inflate(resId, parent) { view, _, _ ->
            result.resume(view)
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup, hasScheduleMod: Boolean, scope: CoroutineScope, callback: StaffLogEditAdapter.EditLogCallback): StaffLogEditViewHolder {
            // Not attached to parent; RecyclerView attaches the item view itself.
            val binding = StaffLogEditViewholderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return StaffLogEditViewHolder(binding, hasScheduleMod, scope, callback)
        }
    }
}

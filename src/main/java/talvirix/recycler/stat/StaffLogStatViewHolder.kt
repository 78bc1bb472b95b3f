/*
 * Base view holder for one week of staff log statistics, with a factory that picks one of two
 * concrete layouts. bind first stores the week and cancels any earlier bind coroutine, then calls
 * setUpLayout synchronously, then launches bindData in the shared scope. Subclasses build one view
 * per day through createView, which setUpLogs runs off the main thread while adding the results on
 * the main thread.
 */
package talvirix.recycler.stat

import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import custom.ViewPool
import custom.intersect

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

import se.weltalor.android.tyra.R

import talvirix.model.StaffLogStatDay
import talvirix.model.StaffLogStatWeek

import util.DateTimeFormatters

abstract class StaffLogStatViewHolder(itemView: View,
                                      protected val scope: CoroutineScope,
                                      protected val callback: (String, List<StaffLogStatDay>) -> Unit,
                                      protected val viewPool: ViewPool)
    : RecyclerView.ViewHolder(itemView) {

    /**
     * Holds the coroutine from the latest bind so that rebinding a recycled holder can cancel work
     * still running for an earlier week.
     */
    private var bindJob: Job? = null

    /**
     * Set at the start of every bind; reading it before the first bind throws.
     */
    protected lateinit var statWeekData: StaffLogStatWeek

    /**
     * Resolved once, on first use, from the item view's context.
     */
    protected val red by lazy {
        ContextCompat.getColor(itemView.context,
                               R.color.red_check_out_color)
    }

    fun bind(data: StaffLogStatWeek) {
        this.statWeekData = data

        // Cancelled before the new layout is set up so an older bind cannot keep adding views
        // after the holder shows another week.
        bindJob?.cancel()
        setUpLayout(data)
        bindJob = scope.launch { bindData(data) }
    }

    // Views are created off the main thread and added to the layout on the main thread in list order.
    protected fun CoroutineScope.setUpLogs(layout: LinearLayout,
                                           list: List<StaffLogStatDay>) {
        // The map steps run one after another on a single flow, so indices follow list order: 0,
        // 1, 2 for a three-day list.
        var index = 0
        // buffer lets createView run ahead on Dispatchers.Default while the main thread adds
        // finished views. The collector is a child of the receiver scope, so cancelling that scope
        // stops any additions still pending.
        list.asFlow()
                .map { day -> createView(layout, index++, day) }
                .buffer()
                .flowOn(Dispatchers.Default)
                .onEach { view -> layout.addView(view) }
                .launchIn(this + Dispatchers.Main)
    }

    protected fun getWeekString(data: StaffLogStatWeek, scheduleOnly: Boolean = false): SpannedString {
        // When intersect returns null, both dates print as "x".
        val range = data.weekLocalDateRange.intersect(data.globalDateRange)
        val builder = SpannableStringBuilder()
        if (!scheduleOnly) {
            builder.append(range?.start?.format(DateTimeFormatters.dateInMonth) ?: "x")
                    .append(" - ")
                    .append(range?.endInclusive?.format(DateTimeFormatters.dateInMonth) ?: "x")
                    .append(" (")
                    .append(itemView.context.getString(R.string.tyra_week_abr_number,
                                                       data.week))
                    .append(")")
        }
        else {
            // The schedule-only form shows just the week text, with no date range.
            builder.append(itemView.context.getString(R.string.schedule_week_text,
                                                      data.week))
        }
        return SpannedString(builder)
    }

    abstract fun setUpLayout(data: StaffLogStatWeek)

    /**
     * Called on Dispatchers.Default from setUpLogs, so it should build views without touching the
     * attached layout.
     */
    abstract suspend fun createView(parent: ViewGroup,
                                    index: Int,
                                    log: StaffLogStatDay): View

    abstract fun initListener()

    /**
     * Runs inside the coroutine launched by bind, so cancelling bindJob also cancels children
     * launched from this receiver.
     */
    abstract fun CoroutineScope.bindData(data: StaffLogStatWeek)

    companion object {
        fun newInstance(parent: ViewGroup,
                        viewType: Int,
                        callback: (String, List<StaffLogStatDay>) -> Unit,
                        scope: CoroutineScope,
                        weekViewPool: ViewPool,
                        soloViewPool: ViewPool): StaffLogStatViewHolder {
            // View type 0 builds the week holder and 1 the solo holder, each with its own pool.
            // initListener is called once here at creation, not on each bind.
            return when (viewType) {
                0 -> StaffLogStatWeekViewHolder(
                        LayoutInflater.from(parent.context)
                                .inflate(R.layout.viewholder_staff_log_stat_week,
                                         parent,
                                         false),
                        scope,
                        callback,
                        weekViewPool).apply { initListener() }
                1 -> StaffLogStatSoloViewHolder(
                        LayoutInflater.from(parent.context)
                                .inflate(R.layout.viewholder_staff_log_stat_solo,
                                         parent,
                                         false),
                        scope,
                        callback,
                        soloViewPool).apply { initListener() }
                else -> throw IllegalArgumentException("viewType must be [0,1] but is $viewType")
            }
        }
    }
}

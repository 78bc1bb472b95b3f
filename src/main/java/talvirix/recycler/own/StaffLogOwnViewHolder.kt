package talvirix.recycler.own

import android.content.Context
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

import custom.Day
import custom.ViewPool
import custom.intersect

import java.time.LocalTime
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

import model.StaffLog

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ViewholderStaffLogOwnWeekBinding

import talvirix.enums.StaffLogOwnVisibilityFilter
import talvirix.model.StaffLogOwnDay
import talvirix.model.StaffLogOwnWeek


import util.DateTimeFormatters
import util.dpToPx
import util.loadImage
import util.setBackgroundColorRes

class StaffLogOwnViewHolder(
    val binding: ViewholderStaffLogOwnWeekBinding, val scope: CoroutineScope,
    val viewPool: ViewPool, val viewedCallback: StaffLogOwnLogsViewed, val df: DateTimeFormatter
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun newInstance(parent: ViewGroup, scope: CoroutineScope, viewPool: ViewPool,
                        viewedCallback: StaffLogOwnLogsViewed,  dateFormatter: DateTimeFormatter): StaffLogOwnViewHolder {
            val binding = ViewholderStaffLogOwnWeekBinding.inflate(
                LayoutInflater.from(parent.context), parent,false
            )
            return StaffLogOwnViewHolder(binding, scope + Dispatchers.Default, viewPool, viewedCallback, dateFormatter)
        }
    }

    private val ctx: Context get() = itemView.context
    private var displayJob: Job? = null

    fun bind(data: StaffLogOwnWeek) {
        displayJob?.cancel()
        setUpLayout(data)
        displayJob = scope.launch {
            checkViewed(this, data)
            clearSubViews()
            setUpHeader(this, data)
            var index = 0
            (data.days ?: emptyMap()).toSortedMap().forEach {(weekDay, day) ->
                if (isHidden(data, weekDay, day)) return@forEach

                createView { setViewData(it, index++, day) }
            }
        }
    }

    /**
     * Weekend days are hidden under the all filter when the week has no weekend, and, only when
     * empty, under the not viewed filter. bind and the row height both follow this.
     */
    private fun isHidden(data: StaffLogOwnWeek, weekDay: Day.Days, day: StaffLogOwnDay): Boolean {
        if (weekDay != Day.Days.SATURDAY && weekDay != Day.Days.SUNDAY) return false
        return (data.visibilityFilter == StaffLogOwnVisibilityFilter.ALL && !data.hasWeekend) ||
            (data.visibilityFilter == StaffLogOwnVisibilityFilter.NOT_VIEWED && day.isEmptyDay() &&
                !day.isAdminCreatedAndDeleted())
    }

    private fun setUpLayout(data: StaffLogOwnWeek) {
        val logCount = data.days?.count { (weekDay, day) -> !isHidden(data, weekDay, day) } ?: 0
        with(binding.subViews){
            val params = layoutParams as ViewGroup.LayoutParams
            params.height = logCount * 35.dpToPx(itemView.context)
            layoutParams = params
        }
    }

    private fun checkViewed(scope: CoroutineScope, data: StaffLogOwnWeek): Job = scope.launch(Dispatchers.Default) {
        data.days?.values?.mapNotNull { it.allLogs }?.flatten()?.filter { it.viewedStatus != StaffLog.ViewedStatus.VIEWED }
            ?.takeIf { it.isNotEmpty() }
            ?.let { logs -> viewedCallback.viewedLogs(logs) }
    }

    private suspend fun clearSubViews() = withContext(Dispatchers.Main) {
        with(binding.subViews) {
            viewPool.returnViews(children.toList())
            removeAllViews()
        }
    }

    private fun setUpHeader(scope: CoroutineScope, data: StaffLogOwnWeek): Job = scope.launch {
        val range = data.week.getLocalDateRange().intersect(data.globalDateRange)
        val dateString = StringBuilder()
            .append(range?.start?.format(df)).append(" - ")
            .append(range?.endInclusive?.format(df)).append(" (").append(ctx.getString(R.string.tyra_week_abr_number, data.week.weekNr))
            .append(")")
            .toString()
        val estimatedWorkedDiffString = async {
            val minutes = data.timeDifference
            val color = ContextCompat.getColor(
                itemView.context,
                if (minutes < 0) R.color.red_check_out_color else R.color.colorPrimary
            )
            val hours = minutes / 60
            val restMinutes = minutes % 60

            buildSpannedString {
                inSpans(ForegroundColorSpan(color)) {
                    if(minutes < 0) append("-")
                    else if( minutes == 0) append("±")
                    else if( minutes > 0) append("+")
                    if (hours != 0) append(" ${Math.abs(hours)}").append(itemView.context.getString(R.string.tyra_hour_abr))
                    if (restMinutes != 0 || hours == 0) append(" ${Math.abs(restMinutes)}").append(itemView.context.getString(R.string.tyra_min_abr))
                }
            }
        }

        withContext(Dispatchers.Main) {
            binding.myWeekUserImage.loadImage(data.user)
            binding.myWeekUserNameLabel.text = data.user.fullName
            binding.weekHeaderLabel.text = dateString
            binding.minDiffLabel.text = "-"
            binding.minDiffLabel.text = estimatedWorkedDiffString.await()
        }
    }

    fun setViewData(view: View, index: Int, log: StaffLogOwnDay) {
        view.setBackgroundColorRes(
            if (index % 2 == 1) R.color.white_pressed else R.color.white
        )
        val newIcon = view.findViewById<ImageView>(R.id.newIcon)
        val dayLabel = view.findViewById<TextView>(R.id.dayLabel)
        val actualStartTime = view.findViewById<TextView>(R.id.actualStartTime)
        val actualEndTime = view.findViewById<TextView>(R.id.actualEndTime)
        val actualTimeDivider = view.findViewById<TextView>(R.id.actualTimeDivider)
        val changeLabel = view.findViewById<TextView>(R.id.changeLabel)

        newIcon.visibility = if (log.notViewedChanges.not() ) View.INVISIBLE else View.VISIBLE
        dayLabel.text = log.day.date.format(DateTimeFormatters.day)

        val subTextColor = ContextCompat.getColor(view.context, R.color.grey)
        if (log.isDeleted()) {
            actualEndTime.visibility = View.GONE
            actualStartTime.visibility = View.GONE

            actualTimeDivider.setText(R.string.tyra_deleted)
            actualTimeDivider.setTextColor(subTextColor)
        } else {
            actualEndTime.visibility = View.VISIBLE
            actualStartTime.visibility = View.VISIBLE

            actualTimeDivider.text = "-"
            actualTimeDivider.setTextColor(ContextCompat.getColor(view.context, R.color.black))

            actualStartTime.text = log.firstCheckIn?.format(DateTimeFormatters.time)
            actualEndTime.text = when {
                log.hasCompleteDay && log.hasCheckOutLog -> log.lastCheckOut?.format(DateTimeFormatters.time)
                log.hasCompleteDay -> buildSpannedString { inSpans(ForegroundColorSpan(redColor)) { append(LocalTime.of(23, 59).format(DateTimeFormatters.time)) } }
                else -> null
            }
        }

        changeLabel.text = buildSpannedString {
            if(log.isDeleted()) {
                val deletedTimes = log.deletedTimes
                if (deletedTimes?.first == null || deletedTimes.second == null) return@buildSpannedString
                inSpans(ForegroundColorSpan(subTextColor)) {
                    append("(")
                        .append(deletedTimes.first?.format(DateTimeFormatters.time))
                        .append('-')
                        .append(deletedTimes.second?.format(DateTimeFormatters.time))
                        .append(")")
                }
            } else if(log.isEdited()){
                inSpans(ForegroundColorSpan(subTextColor)) {
                    if(log.isNew()) {
                        append(ctx.getString(R.string.staff_log_own_viewholder_new_logs))
                    } else {
                        val originalTimes = log.originalTimes ?: return@inSpans
                        append("(")
                        originalTimes.first?.format(DateTimeFormatters.time)?.let { append(it) }
                        append('-')
                        originalTimes.second?.format(DateTimeFormatters.time)?.let { append(it) }
                        append(")")
                    }
                }
            }
        }
    }

    private suspend fun createView(block: suspend (View) -> Unit) {
        val view = viewPool.getView(binding.subViews)
        block(view)
        withContext(Dispatchers.Main){
            binding.subViews.addView(view)
        }
    }

    private val redColor by lazy {
        ContextCompat.getColor(itemView.context, R.color.red_check_out_color)
    }
}

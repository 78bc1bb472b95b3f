/*
 * Binds one week of a single staff member's log statistics into a list row: a user header, a week
 * title with the week's total time difference, and one pooled row view per day. bindData starts
 * the user and title setup as coroutines, then builds a day-to-log map, pads missing weekdays with
 * placeholder logs when the filter is ALL, drops days outside the date range and passes the
 * weekday-sorted list to setUpLogs. setUpLayout gives the previous day rows back to the shared
 * ViewPool and fixes the container height. Clicking a non-empty week passes its key and all of its
 * logs, newest first, to the callback.
 */
package talvirix.recycler.stat

import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.children

import com.google.android.material.card.MaterialCardView

import custom.Day
import custom.ViewPool

import java.time.LocalTime

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import se.weltalor.android.tyra.R

import talvirix.enums.StaffLogStatVisibilityFilter
import talvirix.model.StaffLogStatDay
import talvirix.model.StaffLogStatWeek

import util.DateTimeFormatters
import util.dpToPx
import util.loadImage
import util.setBackgroundColorRes

class StaffLogStatSoloViewHolder(
    itemView: View,
    scope: CoroutineScope,
    callback: (weekKey: String, logs: List<StaffLogStatDay>) -> Unit,
    viewPool: ViewPool
) : StaffLogStatViewHolder(itemView, scope, callback, viewPool) {

    // ================  Views  ================
    private val emptyWeekLabel = itemView.findViewById<TextView>(R.id.emptyWeekLabel)
    private val soloChevron = itemView.findViewById<ImageView>(R.id.talvirix_stats_viewholder_solo_chevron)
    private val logsLayout = itemView.findViewById<LinearLayout>(R.id.logsLayout)
    private val logCard = itemView.findViewById<MaterialCardView>(R.id.logCard)
    private val userImage = itemView.findViewById<ImageView>(R.id.userImage)
    private val userName = itemView.findViewById<TextView>(R.id.userName)
    private val weekTitle = itemView.findViewById<TextView>(R.id.weekTitle)
    private val weekTimeDiff = itemView.findViewById<TextView>(R.id.weekTimeDiff)

    override fun CoroutineScope.bindData(data: StaffLogStatWeek) {
        setUpUser(data)
        setUpWeekTitle(data)
        if (!data.emptyWeek) {
            // Each day entry must hold exactly one log, because single() throws on an empty or
            // multi-element list.
            val dayNotCompleteLogs = data.days
                ?.mapValues { it.value.single() }
                ?.toMutableMap()
                ?: mutableMapOf()
            // Only the ALL filter pads the week, so other filters show just the days that have
            // logs.
            if (data.visibilityFilter == StaffLogStatVisibilityFilter.ALL) {
                // Add empty logs for days with no logs
                Day.Days.values().forEach { day ->
                    if (!dayNotCompleteLogs.containsKey(day)) {
                        // Placeholders need soloUser, and the !! throws if it is null; the second
                        // argument is null for these entries.
                        dayNotCompleteLogs[day] = StaffLogStatDay(
                            data.soloUser!!,
                            null,
                            Day(day, data.year, data.week)
                        )
                    }
                }
            }
            // Sorting by the weekday's nr puts the rows in weekday order, whatever order the map
            // returned.
            setUpLogs(logsLayout,
                // Filter out days that is out of date range.
                dayNotCompleteLogs.values
                    .filter { !data.daysNotInDateRange.contains(it.day.day) }
                    .sortedBy { it.day.day.nr })
        }
    }

    override fun setUpLayout(data: StaffLogStatWeek) {
        when(data.visibilityFilter) {
            StaffLogStatVisibilityFilter.ALL, StaffLogStatVisibilityFilter.SCHEDULE_LOG, StaffLogStatVisibilityFilter.LOG -> {
                emptyWeekLabel.setText(R.string.tyra_empty_day)
                // The empty label and the chevron are always shown in opposite states.
                emptyWeekLabel.visibility = if(data.emptyWeek) View.VISIBLE else View.GONE
                soloChevron.visibility = if(data.emptyWeek) View.GONE else View.VISIBLE
                if(data.emptyWeek) {
                    // Empty weeks get a flat white background, while others get the selector
                    // drawable as press feedback; initListener ignores clicks on empty weeks.
                    itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.white))
                } else {
                    itemView.background = ContextCompat.getDrawable(itemView.context, R.drawable.item_selector)
                }

                // The children are copied to a list and returned to the pool before
                // removeAllViews, which would otherwise detach them with no way back to the pool.
                viewPool.returnViews(logsLayout.children.toList())
                logsLayout.removeAllViews()
                logsLayout.layoutParams = logsLayout.layoutParams.apply {
                    // The height is fixed from the log count, for example 7 logs × 35dp = 245dp,
                    // converted to pixels.
                    height = data.soloLogs * 35.dpToPx(itemView.context)
                }

                logCard.visibility = if(data.emptyWeek) View.GONE else View.VISIBLE
            }
        }
    }

    override suspend fun createView(parent: ViewGroup, index: Int, log: StaffLogStatDay): View {
        val dayView: View = viewPool.getView(parent)
        // Rows alternate colours: index 0 is white, index 1 is white_pressed, index 2 is white
        // again.
        dayView.setBackgroundColorRes(if(index %2 == 1) R.color.white_pressed else R.color.white)
        // Set name
        dayView.findViewById<TextView>(R.id.dayName).text = log.day.date.format(DateTimeFormatters.day)

        // Set time
        val timeLabel = dayView.findViewById<TextView>(R.id.dayTimes)
        val times = SpannableStringBuilder()
        // An empty day shows only "-", with no times.
        if (log.emptyDay) {
            times.append("-")
        } else{
            log.firstCheckIn?.let {
                times.append(it.format(DateTimeFormatters.time))
            }
            times.append(" - ")
            // If there is no check-in, the text stays " - " with no end time.
            if(log.firstCheckIn != null) {
                if (log.lastCheckOut != null) {
                    times.append(log.lastCheckOut!!.format(DateTimeFormatters.time))
                } else {
                    // A missing check-out is shown as 23:59 in red; the span starts where that
                    // time is appended, so only the time is coloured.
                    val checkOutColor = red
                    var start = times.length
                    times.append(LocalTime.of(23,59).format(DateTimeFormatters.time))
                    times.setSpan(ForegroundColorSpan(checkOutColor), start, times.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }
        timeLabel.text = SpannedString(times)

        // Set time diff
        dayView.findViewById<TextView>(R.id.timediffLabel).text =
            if (log.timeDifferenceWorkedMinutes != 0 && (log.hasCompleteDay || log.hasSchedule)) {
                // The difference is shown only when it is nonzero and the day is complete or has a
                // schedule.
                getTimeDiffString(log.timeDifferenceWorkedMinutes)
            } else ""

        // Set comment icon
        val commentIcon = dayView.findViewById<View>(R.id.commentIcon)
        commentIcon.visibility = if (!log.hasComment) View.INVISIBLE else View.VISIBLE

        // Set report icon
        val statusIcon = dayView.findViewById<ImageView>(R.id.statusIcon)
        // INVISIBLE rather than GONE keeps the icon's space, so the columns stay aligned across
        // rows.
        statusIcon.visibility =
            if (log.hasTimeDifference || (log.hasSchedule && !log.hasCompleteDay)) View.VISIBLE
            else View.INVISIBLE
        // A time difference takes precedence over an unfinished scheduled day, matching the tint
        // choice below.
        val statusIconDrawable = when {
            log.hasTimeDifference -> R.drawable.ic_exclamation_triangle_regular
            log.hasSchedule && !log.hasCompleteDay -> R.drawable.ic_schedule_red_line
            else -> android.R.color.transparent
        }
        statusIcon.setImageResource(statusIconDrawable)

        // The yellow tint goes with the transparent drawable, so it never shows.
        val statusIconTint = ContextCompat.getColor(
            itemView.context,
            if (log.hasTimeDifference) R.color.md_amber_800 else if (log.hasSchedule && !log.hasCompleteDay) R.color.red_check_out_color else R.color.yellow_box_color
        )

        statusIcon.imageTintList = ColorStateList.valueOf(statusIconTint)
        return dayView
    }

    private fun CoroutineScope.setUpUser(data: StaffLogStatWeek) = launch {
        val user = data.soloUser!!
        // The placeholder image is set before loadImage so a recycled row does not keep the
        // previous user's picture.
        userImage.setImageResource(R.drawable.blank_user_small_round)
        userImage.loadImage(user)
        userName.text = user.fullName
    }

    /**
     * The strings are built on Dispatchers.Default, and the view writes switch to Main, which
     * Android views require.
     */
    private fun CoroutineScope.setUpWeekTitle(data: StaffLogStatWeek) = launch(Dispatchers.Default) {
        val title = getWeekString(data)
        val timeDiffString = if (data.emptyWeek) "" else getTimeDiffString(data.timeDifferenceInMinutes)
        withContext(Dispatchers.Main) {
            weekTitle.text = title
            weekTimeDiff.text = timeDiffString
        }
    }

    private fun getTimeDiffString(timeDiff: Int): SpannedString {
        val diffColor = ContextCompat.getColor(itemView.context,
            if (timeDiff < 0) R.color.red_check_out_color else R.color.colorPrimary)
        // Integer division truncates toward zero, so abs gives the magnitudes, for example -135
        // gives 2 hours and 15 minutes.
        val hours = abs(timeDiff / 60)
        val minutes = abs(timeDiff % 60)

        val timeDiffSpannable = SpannableStringBuilder()
        val start = timeDiffSpannable.length
        when {
            // Traced examples: -135 becomes "- 2h 15min"-style text in red, 60 becomes "+ 1h" with
            // no minutes, and 0 becomes "± 0" plus the minute unit.
            timeDiff < 0 -> timeDiffSpannable.append("-")
            timeDiff == 0 -> timeDiffSpannable.append("±")
            timeDiff > 0 -> timeDiffSpannable.append("+")
        }
        if (hours != 0) {
            timeDiffSpannable.append(" " + hours + itemView.context.getString(R.string.tyra_hour_abr))
        }
        // Minutes are also written when hours is 0, so the text never ends at the sign alone.
        if (minutes != 0 || hours == 0) {
            timeDiffSpannable.append(" " + minutes + itemView.context.getString(R.string.tyra_min_longer_abr))
        }
        // The colour span covers the whole text, from the sign to the last unit.
        timeDiffSpannable.setSpan(
            ForegroundColorSpan(diffColor),
            start,
            timeDiffSpannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        return SpannedString(timeDiffSpannable)
    }

    override fun initListener() {
        itemView.setOnClickListener {
            if(!statWeekData.emptyWeek) {
                // days!! throws if a non-empty week has no day map; the logs of all days are
                // flattened and sorted by date, newest first.
                callback(getWeekString(statWeekData, true).toString(),
                    statWeekData.days!!.values.flatten().sortedByDescending { it.day.date })
            }
        }
    }
}

/*
 * Binds one week of staff check-in statistics into a card with a week header, a date title per
 * weekday, a container of user rows per weekday and a label per weekday for days with no entries.
 * setUpLayout first clears each day's container and shows or hides its views from the week's flags
 * and visibility filter. bindData then sets the week and day titles in launched coroutines and
 * fills each day's container with that day's entries sorted by name. createView builds one user
 * row from a view taken from the shared ViewPool, and rows are handed back to that pool before
 * containers are emptied. Tapping a day's card sends that day's formatted date and its entries to
 * the callback.
 */
package talvirix.recycler.stat

import android.content.res.ColorStateList
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.updateLayoutParams

import com.google.android.material.card.MaterialCardView

import custom.Day
import custom.Day.Days
import custom.ViewPool

import java.time.LocalTime

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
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

/**
 * Passes the coroutine scope, tap callback and view pool to the base holder, and handles taps on
 * the day cards itself.
 */
class StaffLogStatWeekViewHolder(
    itemView: View,
    scope: CoroutineScope,
    callback: (String, List<StaffLogStatDay>) -> Unit,
    viewPool: ViewPool
) : StaffLogStatViewHolder(itemView, scope, callback, viewPool), View.OnClickListener {

    val weekTitle = itemView.findViewById<TextView>(R.id.weekTitle)

    private val emptyWeekLabel = itemView.findViewById<TextView>(R.id.emptyWeekLabel)

    val mondayTitle = itemView.findViewById<TextView>(R.id.mondayTitle)
    val tuesdayTitle = itemView.findViewById<TextView>(R.id.tuesdayTitle)
    val wednesdayTitle = itemView.findViewById<TextView>(R.id.wednesdayTitle)
    val thursdayTitle = itemView.findViewById<TextView>(R.id.thursdayTitle)
    val fridayTitle = itemView.findViewById<TextView>(R.id.fridayTitle)
    val saturdayTitle = itemView.findViewById<TextView>(R.id.saturdayTitle)
    val sundayTitle = itemView.findViewById<TextView>(R.id.sundayTitle)

    /**
     * For each weekday: the container that receives user rows, the card view that takes taps, and
     * the label shown when that day has no entries.
     */
    private val dayViews = mapOf(
        Day.Days.MONDAY to Triple(
            itemView.findViewById<LinearLayout>(R.id.mondayLayout),
            itemView.findViewById<MaterialCardView>(R.id.mondayHolder),
            itemView.findViewById<View>(R.id.mondayEmptyLabel)
        ),
        Day.Days.TUESDAY to Triple(
            itemView.findViewById<LinearLayout>(R.id.tuesdayLayout),
            itemView.findViewById<MaterialCardView>(R.id.tuesdayHolder),
            itemView.findViewById<View>(R.id.tuesdayEmptyLabel)
        ),
        Day.Days.WEDNESDAY to Triple(
            itemView.findViewById<LinearLayout>(R.id.wednesdayLayout),
            itemView.findViewById<MaterialCardView>(R.id.wednesdayHolder),
            itemView.findViewById<View>(R.id.wednesdayEmptyLabel)
        ),
        Day.Days.THURSDAY to Triple(
            itemView.findViewById<LinearLayout>(R.id.thursdayLayout),
            itemView.findViewById<MaterialCardView>(R.id.thursdayHolder),
            itemView.findViewById<View>(R.id.thursdayEmptyLabel)
        ),
        Day.Days.FRIDAY to Triple(
            itemView.findViewById<LinearLayout>(R.id.fridayLayout),
            itemView.findViewById<MaterialCardView>(R.id.fridayHolder),
            itemView.findViewById<View>(R.id.fridayEmptyLabel)
        ),
        Day.Days.SATURDAY to Triple(
            itemView.findViewById<LinearLayout>(R.id.saturdayLayout),
            itemView.findViewById<MaterialCardView>(R.id.saturdayHolder),
            itemView.findViewById<View>(R.id.saturdayEmptyLabel)
        ),
        Day.Days.SUNDAY to Triple(
            itemView.findViewById<LinearLayout>(R.id.sundayLayout),
            itemView.findViewById<MaterialCardView>(R.id.sundayHolder),
            itemView.findViewById<View>(R.id.sundayEmptyLabel)
        )
    )

    override fun initListener() {
        // Only the card, second in each triple, gets the listener; onClick maps a tapped view back
        // to its day by comparing view ids.
        dayViews.forEach { (_, value) ->
            val layout = value.second
            layout.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        // singleOrNull gives null when no card id matches, or when more than one does, and the tap
        // is then ignored.
        val view = dayViews.filterValues { it.second.id == v?.id }.keys.singleOrNull()

        // Nothing is sent when the week data has no entries for the tapped day; otherwise the
        // first entry's date, formatted and capitalized for the default locale, becomes the
        // callback's title.
        view?.let { day ->
            statWeekData.days?.get(day)?.let { list ->
                callback(list.first().day.date.format(DateTimeFormatters.monthDayYearDate).capitalize(Locale.getDefault()), list)
            }
        }
    }

    override fun setUpLayout(data: StaffLogStatWeek) {
        // Only these three filters change the layout; any other filter leaves the views as the
        // previous bind left them.
        when (data.visibilityFilter) {
            StaffLogStatVisibilityFilter.ALL, StaffLogStatVisibilityFilter.LOG, StaffLogStatVisibilityFilter.SCHEDULE_LOG -> {
                emptyWeekLabel.text = itemView.context.getString(R.string.tyra_empty_day)
                emptyWeekLabel.visibility = if (data.emptyWeek) View.VISIBLE else View.GONE
                // Height unit per user row: a day with 3 users gets a container 3 × 35dp tall,
                // converted to pixels.
                val minimumHeight = 35.dpToPx(itemView.context)
                dayViews.forEach { (day, value) ->
                    val (parentLayout, dayTitle, emptyLabel) = value
                    // Children go back to the pool before removeAllViews, because after removal
                    // the child list is empty and those views could no longer be handed back for
                    // reuse.
                    viewPool.returnViews(parentLayout.children.toList())
                    parentLayout.removeAllViews()

                    // The checks run in order, so a day outside the date range in a first or last
                    // week is hidden even if it has entries.
                    if ((data.isFirstWeek || data.isLastWeek) && data.daysNotInDateRange.contains(day)) {
                        parentLayout.visibility = View.GONE
                        dayTitle.visibility = View.GONE
                        emptyLabel.visibility = View.GONE
                    } else if (data.emptyWeek) {
                        parentLayout.visibility = View.GONE
                        dayTitle.visibility = View.GONE
                        emptyLabel.visibility = View.GONE
                    } else if ((day == Days.SATURDAY || day == Days.SUNDAY) && data.hasWeekend.not()) {
                        parentLayout.updateLayoutParams<ViewGroup.LayoutParams> {
                            height = 0
                        }
                        parentLayout.visibility = View.GONE
                        dayTitle.visibility =
                            if (data.hasWeekend && data.visibilityFilter == StaffLogStatVisibilityFilter.ALL) View.VISIBLE else View.GONE
                        emptyLabel.visibility =
                            if (data.hasWeekend && data.visibilityFilter == StaffLogStatVisibilityFilter.ALL) View.VISIBLE else View.GONE
                    } else {
                        // A day with entries shows its container and card and hides the empty
                        // label; a day without entries shows the card and empty label only under
                        // the ALL filter.
                        if (data.days?.containsKey(day) == true) {
                            parentLayout.updateLayoutParams<ViewGroup.LayoutParams> {
                                // A day missing from numberOfUsers gets height 0.
                                height = (data.numberOfUsers[day] ?: 0) * minimumHeight
                            }
                            parentLayout.visibility = View.VISIBLE
                            dayTitle.visibility = View.VISIBLE
                            emptyLabel.visibility = View.GONE
                        } else {
                            parentLayout.visibility = View.GONE
                            dayTitle.visibility =
                                if (data.visibilityFilter == StaffLogStatVisibilityFilter.ALL) View.VISIBLE else View.GONE
                            emptyLabel.visibility =
                                if (data.visibilityFilter == StaffLogStatVisibilityFilter.ALL) View.VISIBLE else View.GONE
                        }
                    }
                }
            }
        }
    }

    override fun CoroutineScope.bindData(data: StaffLogStatWeek) {
        setUpWeekTitle(data)
        setUpDayTitles(data)
        // days is force-unwrapped here, so any week not flagged empty must carry a non-null days
        // map.
        if (!data.emptyWeek) {
            data.days!!.forEach { (day, logs) ->
                val (parentLayout, _, _) = dayViews.getValue(day)

                // Rows are ordered by lowercased full name, so "anna" sorts before "Bo".
                setUpLogs(parentLayout, logs.sortedBy { it.user.fullName.lowercase() })
            }
        }
    }

    /**
     * Runs on the main thread because it writes TextViews; a day whose first entry or date is
     * missing keeps whatever title text it had before.
     */
    private fun CoroutineScope.setUpDayTitles(data: StaffLogStatWeek) = launch(Dispatchers.Main) {
        data.days?.onEach { (day, value) ->
            value.firstOrNull()?.let { stat ->
                stat.day?.date?.format(DateTimeFormatters.dayDateInMonth)?.capitalize(Locale.getDefault())?.let { date ->
                    when (day) {
                        Days.MONDAY -> mondayTitle.text = date
                        Days.TUESDAY -> tuesdayTitle.text = date
                        Days.WEDNESDAY -> wednesdayTitle.text = date
                        Days.THURSDAY -> thursdayTitle.text = date
                        Days.FRIDAY -> fridayTitle.text = date
                        Days.SATURDAY -> saturdayTitle.text = date
                        Days.SUNDAY -> sundayTitle.text = date
                        else -> {

                        }
                    }
                }
            }
        }
    }

    override suspend fun createView(parent: ViewGroup, index: Int, log: StaffLogStatDay): View {
        val view = viewPool.getView(parent)

        // Alternating row shades: even indexes get white, odd indexes get the pressed shade.
        val backgroundColor = if (index % 2 == 0) R.color.white else R.color.white_pressed
        view.setBackgroundColorRes(backgroundColor)

        with(view) {
            val userName = findViewById<TextView>(R.id.userName)
            val userImage = findViewById<ImageView>(R.id.userImage)
            val userDate = findViewById<TextView>(R.id.dayTimes)
            val commentIcon = findViewById<ImageView>(R.id.commentIcon)
            val statusIcon = findViewById<ImageView>(R.id.statusIcon)

            userName.text = log.user.getShortName(itemView.context)
            // The image load is moved to the main thread explicitly, while the other view writes
            // here run on the caller's dispatcher.
            withContext(Dispatchers.Main) {
                userImage.loadImage(log.user)
            }

            // Builds "start - end": with no check-in only the " - " separator is shown; with a
            // check-in but no check-out, 23:59 is appended and colored with the base holder's red.
            val fullDate = SpannableStringBuilder()
            log.firstCheckIn?.let {
                fullDate.append(it.format(DateTimeFormatters.time))
            }
            fullDate.append(" - ")
            if (log.firstCheckIn != null) {
                log.lastCheckOut?.let {
                    fullDate.append(it.format(DateTimeFormatters.time))
                } ?: run {
                    // No check-out yet: show end of day in red
                    val start = ForegroundColorSpan(red)
                    val startPos = fullDate.length
                    fullDate.append(LocalTime.of(23, 59).format(DateTimeFormatters.time))

                    // With INCLUSIVE_EXCLUSIVE, text later inserted at the span's start would take
                    // the color, but text added at its end would not.
                    fullDate.setSpan(start, startPos, fullDate.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }

            // The builder is copied into an immutable SpannedString before being assigned.
            userDate.text = SpannedString(fullDate)

            // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not a
            // comment exists.
            commentIcon.visibility = if (!log.hasComment) View.INVISIBLE else View.VISIBLE
            statusIcon.visibility =
                if (log.hasTimeDifference || (log.hasSchedule && !log.hasCompleteDay)) View.VISIBLE else View.INVISIBLE

            // A time difference takes precedence over an incomplete scheduled day, both for the
            // icon and for its tint below; with both flags set the row shows the triangle tinted
            // amber.
            statusIcon.setImageResource(
                when {
                    log.hasTimeDifference -> R.drawable.ic_exclamation_triangle_regular
                    log.hasSchedule && !log.hasCompleteDay -> R.drawable.ic_schedule_red_line
                    else -> android.R.color.transparent
                }
            )

            // The fallback tint only applies while the icon is invisible and transparent.
            statusIcon.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    itemView.context,
                    when {
                        log.hasTimeDifference -> R.color.md_amber_800
                        log.hasSchedule && !log.hasCompleteDay -> R.color.red_check_out_color
                        else -> R.color.yellow_box_color
                    }
                )
            )
        }

        return view
    }

    /**
     * The title string is built on the Default dispatcher and only the TextView write moves to
     * Main.
     */
    private fun CoroutineScope.setUpWeekTitle(data: StaffLogStatWeek) = launch(Dispatchers.Default) {
        val weekTitle = getWeekString(data, true)
        withContext(Dispatchers.Main) {
            weekTitle.let {
                // The qualifier is needed because the local weekTitle shadows the property of the
                // same name.
                this@StaffLogStatWeekViewHolder.weekTitle.text = it
            }
        }
    }
}

/*
 * Feeds a RecyclerView with schedule weeks grouped under year headers, where a header is a
 * StateWeek whose nr is -1. setData inserts these headers and sorts everything by year and then
 * week, and the same nr == -1 marker then drives view types, stable ids and the sticky-header
 * lookups used by HeaderItemDecoration. setWeeks loads data once and, after the first sized
 * layout, scrolls to the first row carrying today's week number. WeekViewHolder paints each week
 * row with five weekday cells, fading past weeks and past days relative to the date captured when
 * the adapter was built.
 */
package admin.admin.schedule

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import custom.HeaderItemDecoration

import enums.LockedState

import model.StateWeek

import org.joda.time.LocalDate

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.LockedScheduleItemBinding

import util.autoSizing

/**
 * itemClick is attached to the week background and to every day cell, so the handler gets the
 * clicked view and can read the StateWeek or day stored in its tag.
 */
class ScheduleAdapter(
    private val itemClick: (View) -> Unit,
    val recyclerView: RecyclerView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    HeaderItemDecoration.StickyHeaderInterface {

    init {
        // Stable ids come from getItemId, which stays unique only while each year and week pair
        // appears once in data.
        this.setHasStableIds(true)
    }

    /**
     * Sorted weeks with header rows mixed in; setData replaces it whole.
     */
    private var data: List<StateWeek> = listOf()

    /**
     * Captured once at construction, so "today" for headers, highlighting and scrolling stays
     * fixed for the adapter's lifetime.
     */
    val currentDate = LocalDate.now()

    private val currentYear get() = currentDate.weekyear

    private val currentWeek get() = currentDate.weekOfWeekyear

    fun setData(value: List<StateWeek>) {
        val list = value.toMutableList()
        // The header for the current week-year is always added; nr -1 marks it as a header.
        list.add(0, StateWeek(currentDate.weekyear, -1, listOf()))
        // A second header is added only when some week already belongs to the next week-year.
        if (list.count { it.year == currentDate.weekyear + 1 } > 0) {
            list.add(StateWeek(currentDate.weekyear + 1, -1, listOf()))
        }
        // Sorting by year and then nr puts each header (nr -1) directly before the weeks of its
        // year.
        data = list.sortedWith(Comparator { item1, item2 -> compareValuesBy(item1, item2, { it.year }, { it.nr }) })
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        // Packs year and week into one number: year Y week 7 gives Y*100+7, and its header gives
        // Y*100-1. These stay distinct as long as week numbers are below 99.
        return (data[position].year * 100 + data[position].nr).toLong()
    }

    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        //walk back in list until we reach a header item
        var itemCurrentPos = itemPosition
        // Walks backwards from the item until a row with nr -1 is found, and falls back to 0 if
        // none precedes it.
        while (itemCurrentPos > -1) {
            if (data[itemCurrentPos].nr == -1) return itemCurrentPos
            itemCurrentPos -= 1
        }
        return 0
    }

    override fun bindHeaderData(header: View, headerPosition: Int) {
        // setData adds at most two headers, so position 0 shows the current week-year and any
        // other header position shows the next one.
        header.findViewById<TextView>(R.id.year)
            .text = if (headerPosition == 0) currentDate.weekyear.toString() else "${currentDate.weekyear + 1}"

    }

    override fun isHeader(itemPosition: Int): Boolean {
        // The nr -1 marker is the only thing that tells a header row from a week row.
        return data[itemPosition].nr == -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            when (viewType) {
                HeaderViewHolder.type -> HeaderViewHolder.newInstance(parent)
                // Week rows get the adapter's fixed date so each holder can mark today and fade
                // the past.
                WeekViewHolder.type -> WeekViewHolder.newInstance(parent, itemClick, currentDate)
                else -> throw ClassNotFoundException("Missing ViewHolder with type: $viewType")
            }


    override fun getItemCount(): Int = data.size


    /**
     * Headers and weeks bind from the same StateWeek; the header uses only its year.
     */
    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) = when (vh) {
        is WeekViewHolder -> vh.bind(data[position])
        is HeaderViewHolder -> vh.bind(data[position])
        else -> {
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The returned values (-1 and 0) must match the type constants checked in
        // onCreateViewHolder.
        return if (isHeader(position)) HeaderViewHolder.type else WeekViewHolder.type
    }

    fun setWeeks(list: List<StateWeek>?) {
        // A null list does nothing. Data is set only while the adapter is empty, so later calls
        // keep the existing rows but still schedule a scroll.
        list?.let {
            if (data.isEmpty()) setData(list)

            val manager = layoutManager

            // The listener skips layout passes where the list has no size yet, and it unregisters
            // itself on the first pass that has one, so the scroll runs once.
            recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (recyclerView.measuredWidth > 0 && recyclerView.measuredHeight > 0) {
                        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // Matches on week number only, so the target is the first row with today's
                        // week number.
                        val newDataPosition: Int = data.indexOfFirst { it.nr == currentDate.weekOfWeekyear }
                        // The first child's height is passed as the offset, leaving that much
                        // space above the target row.
                        val recyclerViewChildHeight = recyclerView.getChildAt(0).height
                        manager.scrollToPositionWithOffset(
                            newDataPosition,
                            recyclerViewChildHeight
                        )
                    }
                }
            })
        }
    }

    fun updateState(rowToUpdate: Pair<Int, Int>?) {
        rowToUpdate?.let {
            // Finds the row by its (year, week) pair so only that row is rebound.
            val itemToUpdate = data.indexOfFirst { it.year == rowToUpdate.first && it.nr == rowToUpdate.second }
            notifyItemChanged(itemToUpdate)
        }
    }

    /**
     * Returns the list including header rows, so indices match adapter positions.
     */
    fun getData() = data

    /**
     * Requires the RecyclerView to use a LinearLayoutManager, which provides
     * scrollToPositionWithOffset.
     */
    private val layoutManager get() = recyclerView.layoutManager as LinearLayoutManager

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val yearLabel: TextView = itemView.findViewById(R.id.year)

        fun bind(week: StateWeek) {
            yearLabel.text = week.year.toString()
        }

        companion object {
            /**
             * Equal to the nr of header rows, which getItemViewType relies on.
             */
            const val type = -1

            fun newInstance(parent: ViewGroup): HeaderViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.parent_overview_header, parent, false)
                return HeaderViewHolder(view)
            }
        }
    }

    /**
     * Holds the five views of one weekday cell so they can be styled together.
     */
    private data class WeekDayViewContainer(val background: View,
                                            val month: TextView,
                                            val date: TextView,
                                            val dynamicLocked: ImageView,
                                            val currentDay: View) {
        /**
         * Built on first use; dateViewHandling fades all five views of a day through it.
         */
        val asList by lazy { listOf(background, month, date, dynamicLocked, currentDay) }
    }

    class WeekViewHolder(val binding: LockedScheduleItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * newInstance sets this right after construction and bind reads it, so holders must be
         * created through newInstance.
         */
        private lateinit var currentDate: LocalDate

        /**
         * Monday to Friday cells, matched by index to the first five entries of StateWeek.days.
         */
        private lateinit var dayList: List<WeekDayViewContainer>

        companion object {
            const val type = 0

            private const val SHOW_ALPHA = 1f
            private const val OLD_ALPHA = 0.5f

            fun newInstance(parent: ViewGroup, itemClick: (View) -> Unit, currentDate: LocalDate): WeekViewHolder {
                val binding = LockedScheduleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                binding.apply {

                    val weekViewHolder = WeekViewHolder(this)
                    weekViewHolder.currentDate = currentDate

                    // Index 0 is Monday through index 4, Friday; dataHandling and dateViewHandling
                    // index this list by day.
                    weekViewHolder.dayList = listOf(
                        WeekDayViewContainer(monBackground, monMonth, monDate, dynamicMon, currentDayMon),
                        WeekDayViewContainer(tueBackground, tueMonth, tueDate, dynamicTue, currentDayTue),
                        WeekDayViewContainer(wedBackground, wedMonth, wedDate, dynamicWed, currentDayWed),
                        WeekDayViewContainer(thuBackground, thuMonth, thuDate, dynamicThu, currentDayThu),
                        WeekDayViewContainer(friBackground, friMonth, friDate, dynamicFri, currentDayFri)
                    )

                    // Clicks go to the shared itemClick, and the tags set in dataHandling tell it
                    // which week or day was hit.
                    weekBackground.setOnClickListener(itemClick)
                    weekTitle.autoSizing()

                    weekViewHolder.dayList.forEach {
                        it.background.setOnClickListener(itemClick)
                        it.month.autoSizing()
                    }

                    return weekViewHolder
                }
            }
        }

        fun bind(week: StateWeek) {
            binding.apply {
                // Order matters: dataHandling hides every current-day marker before
                // dateViewHandling shows today's.
                dataHandling(this, week)
                backgroundHandling(this, week)
                dateViewHandling(this, week)
            }
        }

        private fun dataHandling(binding: LockedScheduleItemBinding, week: StateWeek) {
            binding.weekNr.text = week.nr.toString()
            // The tag is overwritten on every bind, so recycled holders always carry their current
            // week.
            binding.weekBackground.tag = week

            dayList.forEachIndexed { index, weekDayViewContainer ->
                weekDayViewContainer.currentDay.visibility = View.GONE
                // Requires week.days to hold at least five entries, one per cell.
                weekDayViewContainer.dynamicLocked.visibility = if (week.days[index].dynamicallyLocked) View.VISIBLE else View.GONE
                // Joda patterns: MMM gives the short month name and dd the two-digit day of month.
                weekDayViewContainer.month.text = week.days[index].date.toString("MMM")
                weekDayViewContainer.date.text = week.days[index].date.toString("dd")
                weekDayViewContainer.background.tag = week.days[index]
            }
        }

        private fun dateViewHandling(binding: LockedScheduleItemBinding, week: StateWeek) {

            // Today's week matches only when both the week number and the week-year agree.
            if (currentDate.weekOfWeekyear == week.nr && currentDate.weekyear == week.year) {
                // Joda dayOfWeek runs from 1 (Monday) to 7 (Sunday); weekend days have no cell, so
                // no marker is shown.
                if (currentDate.dayOfWeek < 6) dayList[currentDate.dayOfWeek - 1].currentDay.visibility = View.VISIBLE

                binding.root.alpha = SHOW_ALPHA

                // Days before today are faded. Wednesday (3) fades indices 0 and 1, and Saturday
                // (6) fades all five. Sunday (7) gives 6, and the i < 5 check keeps the index
                // inside dayList.
                val daysThisWeekLeft = currentDate.dayOfWeek - 1
                for (i in 0 until daysThisWeekLeft) {
                    if (i < 5) {
                        dayList[i].asList.forEach {
                            it.alpha = OLD_ALPHA
                        }
                    }
                }
            } else {
                val allViews = ArrayList<View>()
                getAsFlatList(dayList).forEach { allViews.add(it) }
                // Holders are recycled, so any cell faded for a previous current week is restored
                // to full opacity here.
                allViews.forEach { if (it.alpha == OLD_ALPHA) it.alpha = SHOW_ALPHA }

                // Weeks earlier in the current week-year are faded; weeks of any other year stay
                // fully shown.
                binding.root.alpha = if (currentDate.weekOfWeekyear > week.nr && currentDate.weekyear == week.year) OLD_ALPHA else SHOW_ALPHA
            }
        }

        private fun backgroundHandling(binding: LockedScheduleItemBinding, week: StateWeek) {
            // ROOT BACKGROUND
            if (adapterPosition % 2 == 0) {
                binding.root.setBackgroundResource(R.color.md_grey_100)
            } else {
                binding.root.setBackgroundResource(R.color.white)
            }

            // WEEK HANDLING
            when (week.state) {
                LockedState.FREE -> {
                    // A color filter of 0 is fully transparent, so free weeks leave the circle
                    // untinted.
                    binding.weekNrCircle.setColorFilter(0)
                    binding.weekBackground.setBackgroundResource(R.drawable.state_schedule_free_selector)
                }
                LockedState.LOCKED -> {
                    binding.weekNrCircle.setColorFilter(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.lock_schedule_orange_week_color
                        )
                    )
                    binding.weekBackground.setBackgroundResource(R.drawable.state_schedule_lock_selector)
                }
                LockedState.CLOSED -> {
                    binding.weekNrCircle.setColorFilter(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.lock_schedule_red_week_color
                        )
                    )
                    binding.weekBackground.setBackgroundResource(R.drawable.state_schedule_closed_selector)
                }
            }

            // DAY HANDLING
            dayList.forEachIndexed { index, weekDayViewContainer ->
                when (week.days[index].state) {
                    LockedState.FREE -> {

                        val isWeekEven = adapterPosition % 2 == 0

                        if (isWeekEven) {
                            weekDayViewContainer.background.setBackgroundResource(R.drawable.locked_schedule_white_selector)
                        } else if (!isWeekEven) {
                            weekDayViewContainer.background.setBackgroundResource(R.drawable.locked_schedule_gray_selector)
                        }
                    }
                    LockedState.LOCKED -> {
                        weekDayViewContainer.background.setBackgroundResource(R.drawable.locked_schedule_locked_selector)
                    }
                    LockedState.CLOSED -> {
                        weekDayViewContainer.background.setBackgroundResource(R.drawable.locked_schedule_closed_selector)
                    }
                }
            }
        }

        private fun getAsFlatList(list: List<WeekDayViewContainer>): List<View> {
            val allViews = ArrayList<View>()
            // Flattens the five containers of five views each into 25 views.
            list.forEach { allViews.addAll(it.asList) }
            return allViews
        }
    }


    /**
     * The sticky header uses the same layout as HeaderViewHolder, so bindHeaderData finds the same
     * year TextView.
     */
    override fun getHeaderLayout(headerPosition: Int) = R.layout.parent_overview_header
}

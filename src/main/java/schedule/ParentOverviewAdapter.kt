/*
 * Binds a list of weeks to rows in a scrolling list, one row per week, with sticky headers that
 * group rows by year. Each row shows the Monday-to-Friday date span, the week number, lock or
 * closed states, and one cell per weekday showing times, a free-day marker, a closed icon or an
 * add-time placeholder. The adapter keeps two Swedish-locale calendars: mCal is scratch state that
 * is cleared and reused by the date helpers, and currentCal marks today. Row clicks pass the bound
 * Week to whatever ActionListener was registered through setActionListener.
 */
package schedule

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

import enums.LockedState

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import se.weltalor.android.tyra.R

import timber.log.Timber

/**
 * Week numbers and weekdays are computed with the Swedish locale's calendar rules (Monday first),
 * so mData's weekNumber values are read under those rules.
 */
class ParentOverviewAdapter(private val mData: List<Week>, private val mActivity: Activity) : RecyclerView.Adapter<ParentOverviewAdapter.ViewHolder>(), StickyRecyclerHeadersAdapter<ParentOverviewAdapter.HeaderHolder> {

    /**
     * Stays null until setActionListener is called, and until then week clicks are ignored.
     */
    private var mActionListener: ActionListener? = null

    private val sdfMonth = SimpleDateFormat("MMM")

    /**
     * The Week comes from the view's tag, which onBindViewHolder sets on every bind, so a recycled
     * row always reports the week it currently shows.
     */
    private val openWeekListener = View.OnClickListener { v ->
        val week = v.tag as Week
        mActionListener?.weekClicked(week)
    }

    private var pickupViewSize = -1
    private val mTf: Typeface
    private val mSweden: Locale
    private val mCal: Calendar
    /**
     * Captured once when the adapter is built, so "today" for the current-day indicator is the
     * construction time and is never refreshed.
     */
    private val currentCal: Calendar

    init {
        val sb = StringBuilder()
        sb.append("fonts/").append(mActivity.getString(R.string.tyra_font))
        // The typeface is loaded once from assets under fonts/ and reused for every row and header
        // text.
        mTf = Typeface.createFromAsset(mActivity.assets, sb.toString())
        mSweden = Locale("sv", "SE")
        mCal = Calendar.getInstance(mSweden)
        currentCal = Calendar.getInstance(mSweden)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.schedule_parent_overview_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Computed lazily from the first bound holder's context because the adapter has no display
        // metrics until then.
        if (pickupViewSize < 0) {
            pickupViewSize = convertDpToPx(holder.itemView.context, 8f)
        }
        //Get this week
        holder.position = position
        val item = mData[position]

        holder.month.text = getWeekDateSpan(item.weekNumber, item.year)
        holder.month.typeface = mTf

        val weekStr = mActivity.getString(R.string.tyra_week_abr_number, item.weekNumber)
        holder.week.text = weekStr
        holder.week.typeface = mTf

        //attach listener
        holder.weekmonthContainer.tag = item
        holder.background.tag = item
        holder.background.setOnClickListener(openWeekListener)

        //Zebra stripes
        if (position % 2 == 1){
            holder.background.setBackgroundResource(R.drawable.item_selector_grey)
        } else {
            holder.background.setBackgroundResource(R.drawable.item_selector)
        }

        //Set week and day states
        if (item.hasState()){

            val state = item.weekState

            if (state != null){
                // The whole-week state is applied first, so any per-day states that follow
                // override it for their own days.
                holder.setWholeWeekState(state)
            }

            if (item.hasDayStates()){
                for ((index,dayState) in item.dayStates.withIndex()){
                    holder.setStatus(index, dayState)
                }
            }

        } else {
            //if this week isn't locked - remove lock overlay
            for (day in holder.dayList){
                day.setBackgroundResource(R.drawable.gridborder)
            }
            for (icon in holder.closedList){
                icon.visibility = View.GONE
            }
        }

        //Add day times and pickup markers
        for ((index,day) in holder.dayList.withIndex()){

            // Index 0 to 4 lines up with dayList (mon to fri) and is used the same way for starts,
            // ends, pickup and weekLocked.days. Pickup is true only when the pickup list exists
            // and has a non-null entry for that day.
            val start = item.starts?.get(index)
            val end = item.ends?.get(index)
            val pickup = (null != item.pickup?.get(index))

            // A CLOSED day in weekLocked wins over any times, and loadDayTimes then shows only the
            // closed icon.
            loadDayTimes(start,end,pickup,day,item.weekLocked.days[index].state == LockedState.CLOSED)
        }

        //Check if this is current week and then add indicator
        if (currentCal.get(Calendar.WEEK_OF_YEAR) == item.weekNumber && isCurrentWeek(item)){
            //get the current day of week and find that day's layout
            val view = when (currentCal.get(Calendar.DAY_OF_WEEK)){
                Calendar.MONDAY -> holder.mon
                Calendar.TUESDAY -> holder.tue
                Calendar.WEDNESDAY -> holder.wed
                Calendar.THURSDAY -> holder.thu
                Calendar.FRIDAY -> holder.fri
                else -> null //weekend, no indicator
            }

            if (view != null){
                val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                val image = ImageView(holder.itemView.context)
                image.setImageResource(R.drawable.current_day_indicator)
                image.layoutParams = params
                // This must follow the loadDayTimes loop above: that loop removes all child views,
                // which also clears an indicator left by an earlier bind of this holder.
                view.addView(image)
            }
        }
    }

    /**
     * Reuses mCal after clearing it, so only week, year and weekday define the date. For example,
     * week 10 of 2024 gives Monday 4 March and Friday 8 March, and under an English default locale
     * this returns "4 mar-\n8 mar". The line break splits the span over two lines.
     */
    private fun getWeekDateSpan(weekNumber: Int, year: Int): String {
        mCal.clear()
        mCal.set(Calendar.WEEK_OF_YEAR,weekNumber)
        mCal.set(Calendar.YEAR, year)

        //get the starting Monday
        mCal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)

        var start = SimpleDateFormat("d MMM", Locale.getDefault()).format(mCal.time)

        //get the last Friday
        mCal.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY)

        var end = SimpleDateFormat("d MMM", Locale.getDefault()).format(mCal.time)

        //strip off dots in abbreviated month names
        start = start.replace(Regex("\\."), "")
        end = end.replace(Regex("\\."), "")

        start = start.lowercase(Locale.getDefault())
        end = end.lowercase(Locale.getDefault())

        return "$start-\n$end"
    }

    /**
     * Builds the date for today's weekday inside the item's week and compares it with today by
     * year and day of year, so this is true only when the item is the week containing today.
     */
    private fun isCurrentWeek(item: Week): Boolean {
        mCal.clear()
        mCal.set(Calendar.WEEK_OF_YEAR, item.weekNumber)
        mCal.set(Calendar.YEAR, item.year)
        mCal.set(Calendar.DAY_OF_WEEK, currentCal.get(Calendar.DAY_OF_WEEK))
        return mCal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR) &&
                mCal.get(Calendar.DAY_OF_YEAR) == currentCal.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Always clears the cell first. Then exactly one child is added: the closed icon, a start-end
     * time item, a free-day item, or an add-new-time placeholder.
     */
    private fun loadDayTimes(start: String?, end: String?, pickup: Boolean, layout: RelativeLayout, closed: Boolean = false) {
        Timber.d("loadDayTimes(%s %s)",start,end)
        val resources = layout.resources
        layout.removeAllViews() //Clear previous views

        if (closed) {
            val image = ImageView(layout.context)
            image.setImageResource(R.drawable.schedule_day_closed)

            val params = image.layoutParams as? RelativeLayout.LayoutParams ?: RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)

            // -1 is RelativeLayout.TRUE, so the added child is centered in the day cell.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
            image.layoutParams = params

            layout.addView(image)
        } else {
            //start time and end time
            var item: View?

            if (start != null && end != null) {
                // "ledig" is checked before "null", so start "ledig" with end "null" still shows
                // the free-day item rather than the placeholder.
                if (start != "ledig" && end != "ledig") {
                    if (start != "null" && end != "null") {
                        //both set, set params and add
                        item = LayoutInflater.from(layout.context).inflate(R.layout.schedule_day_item, layout, false) as RelativeLayout

                        val startText = item.findViewById<TextView>(R.id.start)
                        val endText = item.findViewById<TextView>(R.id.end)
                        startText.text = start
                        endText.text = end

                        val itemParams = item.layoutParams as? RelativeLayout.LayoutParams ?: RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                        itemParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
                        item.layoutParams = itemParams

                        layout.addView(item)
                        //grab the pickup icon and set visibility
                        item.findViewById<ImageView>(R.id.schedule_day_item_pickup).visibility = if (pickup) View.VISIBLE else View.GONE

                    } else {
                        //one time is "null", empty
                        item = LayoutInflater.from(layout.context).inflate(R.layout.schedule_add_new_time, layout, false) as RelativeLayout

                        val itemParams = item.layoutParams as? RelativeLayout.LayoutParams ?: RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                        itemParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
                        item.layoutParams = itemParams

                        // The placeholder is tagged with the weekday number, Monday 1 to Friday 5,
                        // taken from the cell's id. A cell with any other id leaves the tag unset.
                        when (layout.id) {
                            R.id.fri -> item.tag = 5
                            R.id.mon -> item.tag = 1
                            R.id.thu -> item.tag = 4
                            R.id.tue -> item.tag = 2
                            R.id.wed -> item.tag = 3
                        }

                        layout.addView(item)
                        //grab the pickup icon and set visibility
                        item.findViewById<ImageView>(R.id.schedule_parent_overview_dayitem_pickup).visibility = if (pickup) View.VISIBLE else View.GONE
                    }
                } else {
                    //ledig - free day, add a new item to this layout
                    item = LayoutInflater.from(layout.context).inflate(R.layout.schedule_day_item, layout, false) as RelativeLayout
                    //override these parameters
                    val startTxt = item.findViewById<TextView>(R.id.start)
                    val dashTxt = item.findViewById<TextView>(R.id.dash)
                    val endTxt = item.findViewById<TextView>(R.id.end)
                    // The free-day item reuses the time layout, blanks the start and end and puts
                    // the free marker in the dash slot.
                    startTxt.text = resources.getString(R.string.schedule_empty_string)
                    dashTxt.text = resources.getString(R.string.schedule_dash_free_marker)
                    endTxt.text = resources.getString(R.string.schedule_empty_string)
                    dashTxt.setTextColor(ContextCompat.getColor(layout.context, R.color.md_blue_600))

                    //also set the font
                    startTxt.typeface = mTf
                    dashTxt.typeface = mTf
                    endTxt.typeface = mTf


                    val itemParams = item.layoutParams as? RelativeLayout.LayoutParams ?: RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                    itemParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
                    item.layoutParams = itemParams

                    //no pickups on free days ever
                    layout.addView(item)
                    // Pickup is hidden here no matter what the pickup argument says.
                    item.findViewById<ImageView>(R.id.schedule_day_item_pickup).visibility = View.GONE

                }
            } else {
                //at least one time is missing
                item = LayoutInflater.from(layout.context).inflate(R.layout.schedule_add_new_time, layout, false) as RelativeLayout

                val itemParams = item.layoutParams as? RelativeLayout.LayoutParams ?: RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                itemParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
                item.layoutParams = itemParams

                when (layout.id) {
                    R.id.fri -> item.tag = 5
                    R.id.mon -> item.tag = 1
                    R.id.thu -> item.tag = 4
                    R.id.tue -> item.tag = 2
                    R.id.wed -> item.tag = 3
                }

                layout.addView(item)
                //grab the pickup icon and set visibility
                item.findViewById<ImageView>(R.id.schedule_parent_overview_dayitem_pickup).visibility = if (pickup) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * The sticky-header library groups adjacent rows that share an id, so weeks of the same year
     * share one header and a new header appears where the year changes.
     */
    override fun getHeaderId(pos: Int): Long {
        return mData[pos].year.toLong()
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.parent_overview_header,parent,false)
        return HeaderHolder(v)
    }

    override fun onBindHeaderViewHolder(holder: HeaderHolder, position: Int) {
        // The header shows the year of the first row in its group, and every row in that group has
        // the same year.
        holder.year.text = mData[position].year.toString()
        holder.year.typeface = mTf
        holder.mon.typeface = mTf
        holder.tue.typeface = mTf
        holder.wed.typeface = mTf
        holder.thu.typeface = mTf
        holder.fri.typeface = mTf
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Holds each row's views. dayList and closedList keep Monday-to-Friday order so that a day
     * index from 0 to 4 selects both the cell and its closed icon.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var background: View = view.findViewById(R.id.background)
        var weekmonthContainer: View = view.findViewById(R.id.weekmonth_container)
        var month: TextView = view.findViewById(R.id.month)
        var week: TextView = view.findViewById(R.id.week)

        var mon: RelativeLayout = view.findViewById(R.id.mon)
        var tue: RelativeLayout = view.findViewById(R.id.tue)
        var wed: RelativeLayout = view.findViewById(R.id.wed)
        var thu: RelativeLayout = view.findViewById(R.id.thu)
        var fri: RelativeLayout = view.findViewById(R.id.fri)

        var monClosed: ImageView = view.findViewById(R.id.monClosedIcon)
        var tueClosed: ImageView = view.findViewById(R.id.tueClosedIcon)
        var wedClosed: ImageView = view.findViewById(R.id.wedClosedIcon)
        var thuClosed: ImageView = view.findViewById(R.id.thuClosedIcon)
        var friClosed: ImageView = view.findViewById(R.id.friClosedIcon)

        val dayList = listOf(mon,tue,wed,thu,fri)
        val closedList = listOf(monClosed,tueClosed,wedClosed,thuClosed,friClosed)

        internal var position = 0

        /**
         * An index outside 0 to 4 is ignored. A state other than FREE, LOCKED or CLOSED leaves the
         * background as it was but still hides the closed icon.
         */
        fun setStatus(day: Int, state: LockedState){
            if (day >= 0 && day < 5){
                when (state){
                    LockedState.FREE -> dayList[day].setBackgroundResource(R.drawable.gridborder)
                    LockedState.LOCKED -> dayList[day].setBackgroundResource(R.drawable.gridborder_locked)
                    LockedState.CLOSED -> dayList[day].setBackgroundResource(R.drawable.gridborder_closed)
                    else -> {}
                }

                closedList[day].visibility = when (state){
                    LockedState.CLOSED -> View.VISIBLE
                    else -> View.GONE
                }
            }
        }

        fun setWholeWeekState(state: LockedState){
            // Applies the same state to all five weekdays through setStatus.
            for (dayIndex in 0..4){
                setStatus(dayIndex,state)
            }
        }
    }

    class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {

        var year: TextView = view.findViewById(R.id.year)
        var mon: TextView = view.findViewById(R.id.parent_overview_mon)
        var tue: TextView = view.findViewById(R.id.parent_overview_tue)
        var wed: TextView = view.findViewById(R.id.parent_overview_wed)
        var thu: TextView = view.findViewById(R.id.parent_overview_thu)
        var fri: TextView = view.findViewById(R.id.parent_overview_fri)
    }

    /**
     * Truncates toward zero: 8 dp at density 2.625 gives 21.0, so 21 px; at density 1.5 it gives
     * 12 px.
     */
    fun convertDpToPx(context: Context, dp: Float) : Int{
        return (dp * context.resources.displayMetrics.density).toInt()
    }

    /**
     * Replaces any earlier listener, and only the latest one receives week clicks.
     */
    fun setActionListener(al: ActionListener){
        mActionListener = al
    }

    interface ActionListener{
        fun weekClicked(week: Week)
    }
}

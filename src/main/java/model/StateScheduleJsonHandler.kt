/*
 * Turns per-weekyear lock schedules stored as JSON into StateWeek and StateDay models and writes
 * edited weeks back to JSON. The JSON is keyed by week number. Each week has either a week-level
 * closed flag or per-weekday entries. createFromParse builds a handler from a ParseObject. It
 * reads the current and next weekyear's JSON and a count of dynamically locked weekdays, which are
 * forced to LOCKED whenever days are built. getFullSpanData and getStateWeeks both fill the shared
 * data list, and shortMode makes switching between them rebuild it. getUpdatedJSON reads whatever
 * data holds, so it returns an empty object until one of those has run, while setClosedDays reads
 * the raw JSON.
 */
package model

import com.parse.ParseObject

import enums.LockedState

import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.json.JSONException
import org.json.JSONObject

import schedule.Day

import timber.log.Timber

class StateScheduleJsonHandler(
        private val currentYearJsonData: JSONObject?,
        private val nextYearJsonData: JSONObject?) {

    /**
     * Shared cache filled by whichever span method ran last; the other span method clears and
     * refills it.
     */
    private val data: MutableList<StateWeek> = mutableListOf()
    /**
     * Captured once at construction, so every weekyear and week comparison uses the day the
     * handler was created.
     */
    private val currentDate = LocalDate.now()
    /**
     * Set only by createFromParse; zero turns dynamic locking off everywhere.
     */
    private var dynamicLockDays = 0
    private var shortMode: Boolean = false
    /**
     * Lazily computed and then cached, so dynamicLockDays must be set before the first read. The
     * list counts weekdays from today. Example: starting Thursday with 3 days, i=0 gives Thursday
     * and i=1 gives Friday. i=2 lands on Saturday, so the offset grows by 2 and gives Monday.
     */
    private val datesLockedByDynamic: List<LocalDate> by lazy {
        if (dynamicLockDays != 0) {
            var currentDayDirection = 0 /* days to skip so that locking starts on a weekday */
            val dayOfWeek = currentDate.dayOfWeek
            when(dayOfWeek) {
                6 -> currentDayDirection = 2
                7 -> currentDayDirection = 1
                else -> {}
            }
            (0 until dynamicLockDays).map { i ->
                var date = currentDate.plusDays(i + currentDayDirection)
                // Once the offset is bumped, later dates stay shifted, so each weekend is skipped
                // only once.
                if (date.dayOfWeek > 5) {
                    currentDayDirection += 2
                    date = currentDate.plusDays(i + currentDayDirection)
                }
                date
            }
        } else {
            listOf()
        }
    }

    /**
     * Rebuilds only when empty or after short mode. It holds every ISO week of startYear, then
     * next year's weeks up to but not including the current week. Example: current week 10 appends
     * weeks 1 to 9 of startYear + 1.
     */
    fun getFullSpanData(startYear: Int): List<StateWeek> {
        if (data.isEmpty() || shortMode) {
            shortMode = false
            data.clear()
            // Yields 52 or 53, from the week field's maximum for a date in startYear.
            val weeksInYear = DateTime().withYear(startYear).weekOfWeekyear().maximumValue
            for (i in 1..weeksInYear) {
                data.add(getWeek(startYear, i))
            }
            // append the weeks of the following year up to the current week
            if (currentWeek != 1)
                data.addAll((1 until currentWeek).map { getWeek(startYear + 1, it) })
        }
        return data
    }

    /**
     * Holds only weeks present in the JSON, plus empty placeholders for dynamically locked weeks
     * that the JSON lacks. The placeholders come first, then current-year keys, then next-year
     * keys.
     */
    private fun getShortSpanData(startYear: Int, useDynamicDays: Boolean): List<StateWeek> {
        if (data.isNotEmpty() && shortMode) {
            return data
        }
        shortMode = true
        data.clear()
        if (useDynamicDays) {
            //first - get weeks as they're set in current and next json
            val currentYearWeeks = currentYearJsonData?.keys()?.asSequence()?.map { it.toInt() }?.toList()
                    ?: listOf()
            val nextYearWeeks = nextYearJsonData?.keys()?.asSequence()?.map { it.toInt() }?.toList() ?: listOf()

            //second - find weeks locked by dynamic in each year
            val dynamicLockedWeeks = getDynamicLockedWeeks()

            //third - find weeks in dynamic locked and decide if those weeks are in data of needed year, provide empty week if not
            for ((year, week) in dynamicLockedWeeks) {
                // A locked week whose weekyear is not today's is checked against next year's keys.
                if (!(if (currentDate.weekyear == year) currentYearWeeks else nextYearWeeks).contains(week)) {
                    data.add(generateEmptyWeek(year, week))
                }
            }
        }
        //read data from provided jsons
        currentYearJsonData?.keys()?.asSequence()?.forEach {
            // Tagged with startYear rather than today's weekyear; the two match only with the
            // default startYear.
            data.add(readJsonWeek(currentYearJsonData, it.toInt(), startYear))
        }
        nextYearJsonData?.keys()?.asSequence()?.forEach {
            data.add(readJsonWeek(nextYearJsonData, it.toInt(), startYear + 1))
        }

        return data
    }

    /**
     * Reads the JSON only for today's weekyear or the next one, and only when the week key exists.
     * Anything else becomes an empty week.
     */
    fun getWeek(year: Int, nbr: Int): StateWeek {
        var week: StateWeek? = null
        when (year.toLong()) {
            currentDate.weekyear.toLong() -> if (currentYearJsonData != null && currentYearJsonData.has(nbr.toString()))
                week = readJsonWeek(currentYearJsonData, nbr, year)

            currentDate.weekyear.toLong() + 1 -> if (nextYearJsonData != null && nextYearJsonData.has(nbr.toString()))
                week = readJsonWeek(nextYearJsonData, nbr, year)
        }

        return week ?: generateEmptyWeek(year, nbr)
    }

    private val currentYear: Int
        get() {
            return currentDate.weekyear
        }

    private val currentWeek: Int
        get() = currentDate.weekOfWeekyear

    private val isDynamicLockingActive: Boolean
        get() = dynamicLockDays != 0

    private val hasData: Boolean
        get() = currentYearJsonData != null || nextYearJsonData != null

    /**
     * A week-level closed of true gives CLOSED, false gives LOCKED, and absent gives FREE. With
     * week_days present, listed days take their own flag and unlisted days start FREE, so the week
     * state is not copied onto days.
     */
    private fun readJsonWeek(jsonData: JSONObject, week: Int, year: Int): StateWeek {
        val jsonWeekData = jsonData.getJSONObject(week.toString())

        var weekState: LockedState = LockedState.FREE
        val weekDays = mutableListOf<StateDay>()

        if (jsonWeekData.has(CLOSED)) {
            weekState = if (jsonWeekData.getBoolean(CLOSED)) {
                LockedState.CLOSED
            } else {
                LockedState.LOCKED
            }
        }

        // Monday of the requested ISO week; days are built as offsets 0 to 4 from it.
        val monday = LocalDate().withWeekyear(year).withWeekOfWeekyear(week).withDayOfWeek(1)

        if (jsonWeekData.has(WEEK_DAYS)) {
            val daysData = jsonWeekData.getJSONObject(WEEK_DAYS)

            //check each weekday locking and add it to week
            for (dayInWeekNbr in 1..5) {
                if (daysData.has((dayInWeekNbr).toString())) {
                    val dayDate = monday.plusDays(dayInWeekNbr - 1)
                    // Throws JSONException if a listed day object has no closed field.
                    val isLocked = (daysData.getJSONObject((dayInWeekNbr).toString())).getBoolean(CLOSED)
                    weekDays.add(
                            getDay(dayDate, if (isLocked) LockedState.CLOSED else LockedState.LOCKED)
                    )
                } else {
                    val dayDate = monday.plusDays(dayInWeekNbr - 1)
                    weekDays.add(getDay(dayDate))
                }
            }
        } else {
            //no_days_data
            for (i in 0..4) {
                val dayDate = monday.plusDays(i)
                weekDays.add(getDay(dayDate, weekState))
            }
        }

        return StateWeek(year, week, weekDays, weekState)
    }

    /**
     * Serializes only cached weeks of the given year that report a state, keyed by week number.
     * Weeks whose JSON comes out null are omitted.
     */
    fun getUpdatedJSON(year: Int): JSONObject {
        val weeksUpdatedJSON = JSONObject()
        data.asSequence()
                .filter { it.year == year && it.hasState }
                .forEach { week ->
                    getWeekJSON(week)?.let {
                        weeksUpdatedJSON.put(week.nr.toString(), it)
                    }
                }
        return weeksUpdatedJSON
    }

    private fun getWeekJSON(week: StateWeek): JSONObject? {
        val weekJSON = JSONObject()
        // Writes per-day entries when days carry state and either they differ or the week itself
        // is FREE. Otherwise it writes a single week-level flag.
        if (week.hasStateDays && (!week.getAllDaysHaveSameState() || week.state == LockedState.FREE)) {
            val weekDaysJSON = JSONObject()
            week.days.asSequence()
                    .filter { it.hasState }
                    .forEach {
                        when {
                            // LOCKED days on dynamically locked dates are skipped, so the dynamic
                            // lock is never written into the schedule.
                            it.state == LockedState.LOCKED && (dynamicLockDays > 0) && datesLockedByDynamic.contains(it.date) -> return@forEach
                            else -> weekDaysJSON.put(it.dayInWeek.toString(), getDayJSON(it))
                        }
                    }
            weekJSON.put(WEEK_DAYS, weekDaysJSON)
        } else if (week.state == LockedState.CLOSED) {
            weekJSON.put(CLOSED, true)
        } else if (week.state == LockedState.LOCKED) {
            weekJSON.put(CLOSED, false)
        }
        // Returns null when nothing would be stored, so getUpdatedJSON leaves that week out.
        if ((weekJSON.has(WEEK_DAYS) && !weekJSON.getJSONObject(WEEK_DAYS).keys().hasNext()) ||
                //case there has been empty weekJSON put into it
                (!weekJSON.has(WEEK_DAYS) && !weekJSON.has(CLOSED))
        ) {
            return null
        }
        return weekJSON
    }

    private fun getDayJSON(day: StateDay): JSONObject {
        return JSONObject().also {
            // Any state other than LOCKED is written as closed: true.
            if (day.state == LockedState.LOCKED) it.put(CLOSED, false) else it.put(CLOSED, true)
        }
    }

    private fun generateEmptyWeek(year: Int, week: Int): StateWeek {
        // Five FREE weekdays, except dates in the dynamic lock list, which getDay raises to
        // LOCKED.
        val monday = LocalDate().withWeekyear(year).withWeekOfWeekyear(week).withDayOfWeek(1)
        val weekDays = (0..4).map { i ->
            val day = monday.plusDays(i)
            return@map getDay(day)
        }
        return StateWeek(year, week, weekDays)
    }

    private fun getDay(date: LocalDate, state: LockedState = LockedState.FREE): StateDay {
        // On a dynamically locked date, FREE becomes LOCKED while CLOSED stays CLOSED, and true is
        // passed as the fourth argument.
        return if (dynamicLockDays != 0 && datesLockedByDynamic.contains(date)) {
            StateDay(date, date.dayOfWeek, if (state == LockedState.FREE) LockedState.LOCKED else state, true)
        } else {
            StateDay(date, date.dayOfWeek, state)
        }
    }

    fun isDayDynamicallyLocked(date: LocalDate): Boolean {
        return datesLockedByDynamic.contains(date)
    }

    /*
        Go through jsonData and mark each day closed by the state lock as closed
    */
    fun setClosedDays(days: List<Day>) {
        // With neither year's JSON present, the days keep their existing isClosed values instead
        // of being reset.
        if (!hasData) return
        for (day in days) {
            day.isClosed = isDateClosed(day)
        }
    }

    /**
     * A week-level closed flag wins and returns its value, so a LOCKED week gives false. Otherwise
     * the day is looked up in week_days under dayOfWeek minus one, so Wednesday (3) reads key "2".
     * A missing year, week or day gives false.
     */
    private fun isDateClosed(day: Day): Boolean {
        val weekJson = when (day.year) {
            currentDate.weekyear -> currentYearJsonData
            currentDate.weekyear + 1 -> nextYearJsonData
            else -> {
                return false
            }
        } ?: return false
        if (!weekJson.has(day.weekOfYear.toString()))
            return false
        val weekStateData = weekJson.getJSONObject(day.weekOfYear.toString())
        if (weekStateData.has(CLOSED)) {
            return weekStateData.getBoolean(CLOSED)
        }
        if (!weekStateData.has(WEEK_DAYS)) return false
        val weekDays = weekStateData.getJSONObject(WEEK_DAYS)
        if (!weekDays.has((day.dayOfWeek - 1).toString())) {
            return false
        }
        try {
            return weekDays.getJSONObject((day.dayOfWeek - 1).toString()).getBoolean(CLOSED)
        } catch (e: JSONException) {
            // A malformed day entry is logged and treated as open.
            Timber.e(e)
        }
        return false
    }

    /**
     *
     * @return distinct pairs of weekyear and weekOfWeekyear of the dynamically locked dates
     */
    private fun getDynamicLockedWeeks(): List<Pair<Int, Int>> {
        // weekyear is used so that late-December dates falling in week 1 pair with the following
        // year. Example: a Friday and the next Monday give two pairs.
        return datesLockedByDynamic.map { Pair(it.weekyear, it.weekOfWeekyear) }.distinct()
    }

    /**
     * Generates overloads so Java callers can omit either default.
     */
    @JvmOverloads
    fun getStateWeeks(startYear: Int = currentDate.weekyear, useDynamicDays: Boolean = true): StateWeeks {
        return StateWeeks(getShortSpanData(startYear, useDynamicDays))
    }

    companion object {

        private const val OBJ_CLASS_NAME = "lock_schedule"
        private const val YEAR_PREFIX = "y_"
        private const val WEEK_DAYS = "week_days"
        private const val DYNAMIC_LOCKED_DAYS_ROW_NAME = "dynamic_lock_days"
        private const val CLOSED = "closed"

        /**
         * A null object gives a handler with no JSON and dynamic locking off. A ParseObject of any
         * other class throws ClassCastException. Year fields are named YEAR_PREFIX plus the
         * weekyear.
         */
        fun createFromParse(obj: ParseObject?, useDynamicDays: Boolean = true): StateScheduleJsonHandler {
            if (obj == null)
                return StateScheduleJsonHandler(null, null)
            if (obj.className != OBJ_CLASS_NAME) {
                throw ClassCastException("ParseObject of class " + obj.className + " should be ->" + OBJ_CLASS_NAME + "<-")
            }
            val year = LocalDate.now().weekyear
            val handler = StateScheduleJsonHandler(
                    obj.getJSONObject(YEAR_PREFIX + year),
                    obj.getJSONObject(YEAR_PREFIX + (year + 1)))
            if (useDynamicDays) {
                // Assigned before the handler escapes, so the lazy lock list sees this value on
                // its first read.
                handler.dynamicLockDays = obj.getInt(DYNAMIC_LOCKED_DAYS_ROW_NAME)
            }
            return handler
        }
    }
}

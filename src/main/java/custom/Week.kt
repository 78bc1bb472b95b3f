/*
 * Holds one week of a year together with its schedule JSON, hands out Day objects for it and sums
 * their planned minutes. Weekday Days are built once and cached, while weekend Days are built anew
 * on each call. The week travels through a Parcel as year, week number and JSON text, read back in
 * that order.
 */
package custom

import android.os.Parcel
import android.os.Parcelable
import java.time.DayOfWeek
import java.time.LocalDate
import model.Schedule
import org.json.JSONArray
import util.withDayOfWeek
import util.withWeek

class Week private constructor(val year: Int, val weekNr: Int) :
    Parcelable
{

    var jsonArray: JSONArray? = null
    private val days = arrayOfNulls<Day?>(5)
    // Computed once, on first read, by iterating Monday to Sunday of getLocalDateRange, so later
    // changes to jsonArray do not change it.
    val plannedMinutes: Int by lazy { getLocalDateRange().run { getDayIterator(this).asSequence().map { it.plannedMinutes }.sum() } }

    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt()) {
        parcel.readString()?.let {
            jsonArray = JSONArray(it)
        }
    }

    // Slots 0 to 4 of days hold the cached weekdays; Saturday and Sunday are never stored.
    fun getDay(day: Day.Days): Day =
        if (day == Day.Days.SATURDAY || day == Day.Days.SUNDAY) Day(day, year, weekNr) else { if (days[day.nr] == null) days[day.nr] = Day.from(this, day); days[day.nr]!! }
    fun getDay(day: Int): Day = if (day > 4) Day(Day.Days.values()[day], year, weekNr) else { if (days[day] == null) days[day] = Day.from(this, day); days[day]!! }

    companion object CREATOR : Parcelable.Creator<Week> {
        override fun createFromParcel(parcel: Parcel) = Week(parcel)

        override fun newArray(size: Int) = arrayOfNulls<Week>(size)

        fun from(weekNr: Int, year: Int, schedule: Schedule?): Week {
            // Looks up the entry named after the week; for week 7 the key is w_7.
            val array = schedule?.getJSONArray("w_$weekNr")
            return Week(year, weekNr).apply {
                jsonArray = array
            }
        }
    }

    fun getDayIterator(range: LocalDateRange): Iterator<Day> =
        DayIterator(this, range)

    fun getLocalDateRange() =
        LocalDate.now().withYear(year).run { withWeek(weekNr).run { withDayOfWeek(DayOfWeek.MONDAY) .let { LocalDateRange(it, it.withDayOfWeek(DayOfWeek.SUNDAY)) } } }

    fun getNextScheduleDay(from: LocalDate): LocalDate? {
        // When from lies in this week, only from to Sunday is searched, so for a Wednesday that is
        // Wednesday to Sunday; otherwise the whole week is searched.
        val schedule = getLocalDateRange().let { dateRange ->
            getDayIterator(if (dateRange.contains(from)) LocalDateRange(from, from.withDayOfWeek(DayOfWeek.SUNDAY)) else dateRange).asSequence().find { it.hasTimes() }
        }
        return schedule?.date
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(year)
        parcel.writeInt(weekNr)
        // Always written so the reader stays aligned, even without data
        parcel.writeString(jsonArray?.toString())
    }

    override fun describeContents() = 0
}

fun LocalDateRange.weekIterator(schedule: List<Schedule>): Iterator<Week> =
    ScheduleWeekIterator(start, endInclusive, schedule.associateBy { it.year!!.toInt() })

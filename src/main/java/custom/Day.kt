/*
 * Models one weekday of a given year and week, with optional start and end times kept as strings.
 * The init block parses each "HH:mm" string into nullable hour and minute fields, and treats both
 * null and the marker "ledig" as no time. Lazy properties then build LocalTimes, a planned
 * duration and the calendar date from those fields. The companion builds Days from a Week's JSON
 * rows or from a LocalDate. Instances travel through Android Parcels, which write and read the
 * five constructor values in the same order.
 */
package custom

import android.os.Parcel
import android.os.Parcelable
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import java.time.temporal.IsoFields
import util.weekOfYear
import util.withDayOfWeek
import util.withWeek

data class Day(val day: Days, val year: Int, val weekNr: Int, val startTime: String? = null, val endTime: String? = null) : Parcelable {
    enum class Days(val nr: Int) {
        MONDAY(0), TUESDAY(1), WEDNESDAY(2), THURSDAY(3), FRIDAY(4), SATURDAY(5), SUNDAY(6)
    }

    val date: LocalDate by lazy {
        // Computed once on first access, starting from today's date; the 0-based day.nr is shifted
        // by one, so MONDAY (0) is passed as 1.
        LocalDate.now().withYear(year).withWeek(weekNr).withDayOfWeek(day.nr + 1)
    }

    /**
     * The "ledig" marker flags a free day; its parsed hour and minute stay null, so hasTimes is
     * false and plannedMinutes is 0.
     */
    val isFree = startTime == "ledig"

    val startHour: Int?
    val startMin: Int?
    val endHour: Int?
    val endMin: Int?

    init {
        if(startTime == "ledig") {
            startHour = null
            startMin = null
        } else if (startTime != null) {
            // A time without a colon has a null minute; "08:30" gives 8
            // and 30, and a non-numeric part becomes null.
            val parts = startTime.trim().split(":")
            // Appending an element gives the list a second entry, so destructuring a time without
            // a colon does not run past the end of the list.
            val (hour, minute) = parts + ""
            startHour = hour.toIntOrNull()
            startMin = minute.toIntOrNull()
        } else {
            startHour = null
            startMin = null
        }
        if(endTime == "ledig") {
            endHour = null
            endMin = null
        } else if (endTime != null) {
            val parts = endTime.trim().split(":")
            val (hour, minute) = parts + ""
            endHour = hour.toIntOrNull()
            endMin = minute.toIntOrNull()
        } else {
            endHour = null
            endMin = null
        }
    }

    val startLocalTime: LocalTime? by lazy {
        if (startHour != null && startMin != null) LocalTime.of(startHour, startMin)
        else null
    }
    val endLocalTime: LocalTime? by lazy {
        if (endHour != null && endMin != null) LocalTime.of(endHour, endMin)
        else null
    }
    val plannedMinutes: Int by lazy {
        // With no end time the day counts up to 23:59, so a start of 08:30 alone gives 929
        // minutes; without a start time the result is 0.
        startLocalTime?.let { Duration.between(it, endLocalTime ?: LocalTime.of(23, 59)).toMinutes().toInt() } ?: 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(day.name)
        dest.writeInt(year)
        dest.writeInt(weekNr)
        dest.writeString(startTime)
        dest.writeString(endTime)
    }

    class Creator : Parcelable.Creator<Day> {
        override fun createFromParcel(parcel: Parcel): Day {
            // Fields are read in the order writeToParcel wrote them; Kotlin evaluates arguments
            // left to right, so the two readInt calls give year and then weekNr.
            return Days.valueOf(parcel.readString()!!).let { Day(it, parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readString()) }
        }

        override fun newArray(size: Int): Array<Day?> {
            return arrayOfNulls(size)
        }

    }

    /**
     * The ISO week-based year can differ from the calendar year for dates in the first or last
     * days of a year.
     */
    val weekYear: Int get() = this.date.get(IsoFields.WEEK_BASED_YEAR)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Day> = Creator()

        fun from(week: Week, day: Days): Day {
            // Row 0 of the week's JSON holds start times and row 1 holds end times, each indexed
            // by day.nr; a JSON null read as the text "null" is mapped back to a real null.
            val startTime = week.jsonArray?.optJSONArray(0)?.optString(day.nr)
            val endTime = week.jsonArray?.optJSONArray(1)?.optString(day.nr)
            return Day(day, week.year, week.weekNr, if(startTime == "null") null else startTime, if(endTime == "null") null else endTime)
        }

        fun from(week: Week, day: Int): Day {
            val startTime = week.jsonArray?.optJSONArray(0)?.optString(day)
            val endTime = week.jsonArray?.optJSONArray(1)?.optString(day)
            // Days.values()[day] throws for an index outside 0..6.
            return Day(Days.values()[day], week.year, week.weekNr, if(startTime == "null") null else startTime, if(endTime == "null") null else endTime)
        }

        fun from(localDate: LocalDate): Day {
            // dayOfWeek.value is 1 for Monday, so subtracting one gives the matching Days index;
            // no times are set.
            return Day(Days.values()[localDate.dayOfWeek.value-1], localDate.year, localDate.weekOfYear, null, null)
        }
    }

    fun isWeekendDay(): Boolean {
        val dayOfWeek = date.dayOfWeek
        return dayOfWeek == DayOfWeek.SATURDAY || dayOfWeek == DayOfWeek.SUNDAY
    }

    fun hasTimes(): Boolean {
        // True only when both times parsed into an hour and a minute, so a missing or unparseable
        // minute makes it false.
        return startMin != null && startHour != null && endHour != null && endMin != null
    }
}

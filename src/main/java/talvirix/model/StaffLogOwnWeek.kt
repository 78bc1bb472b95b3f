/*
 * Models one week of a staff member's own time log for parceling between Android components:
 * per-weekday entries, the overall date range, a visibility filter and the user. Derived
 * properties are computed from these. The non-lazy ones are set at construction in declaration
 * order, so isFirstWeek and isLastWeek already exist when daysNotInDateRange reads them.
 * writeToParcel and the private constructor must write and read fields in the same order.
 */
package talvirix.model

import android.os.Parcel
import android.os.Parcelable
import custom.Day
import custom.Day.Days
import custom.Day.Days.SATURDAY
import custom.Day.Days.SUNDAY
import custom.LocalDateRange
import custom.Week
import java.time.LocalDate
import model.User
import talvirix.enums.StaffLogOwnVisibilityFilter
import talvirix.enums.StaffLogOwnVisibilityFilter.ALL
import talvirix.enums.StaffLogOwnVisibilityFilter.NOT_VIEWED
import util.weekOfYear
import util.withDayOfWeek
import util.withWeek

data class StaffLogOwnWeek(
    val week: Week,
    val days: MutableMap<Day.Days, StaffLogOwnDay>?,
    val globalDateRange: LocalDateRange?,
    val visibilityFilter: StaffLogOwnVisibilityFilter,
    val user: User
) : Parcelable {
    val year: Int
        get() = week.year

    val weekNr: Int
        get() = week.weekNr

    /**
     * Sums worked minus planned minutes over the days that have entries. For example, 480 worked
     * against 450 planned gives +30. A null map gives 0. Computed once, on first access.
     */
    val timeDifference: Int by lazy {
        days?.let {
            this.days.entries.sumOf { (day, staffLogDay) ->
                staffLogDay.workedMinutes - week.getDay(day).plannedMinutes
            }
        } ?: 0
    }

    /**
     * The second clause alone decides the result, since a Saturday or Sunday with logs implies
     * that key exists.
     */
    val hasWeekend = (days?.containsKey(SATURDAY) == true || days?.containsKey(SUNDAY) == true)
            && ((days?.get(SATURDAY)?.hasLogs == true) || (days?.get(SUNDAY)?.hasLogs == true))

    /**
     * Matches on both year and week-of-year, so the same week number in another year does not
     * count.
     */
    val isFirstWeek = globalDateRange?.start?.let{it.year == year && it.weekOfYear == weekNr} ?: false

    val isLastWeek = globalDateRange?.endInclusive?.let{ it.year == year &&  it.weekOfYear == weekNr} ?: false

    /**
     * With ALL on a boundary week, holds weekdays whose dates fall outside the range. With
     * NOT_VIEWED, holds weekdays lacking an entry in days. Otherwise it is empty.
     */
    val daysNotInDateRange: Set<Day.Days> =
        if (visibilityFilter == ALL && (isFirstWeek || isLastWeek)) {
            // Anchors this week's Monday from today's date, then derives each day's date from its
            // nr plus one.
            LocalDate
                .now()
                .withYear(year)
                .withWeek(weekNr)
                .let{ monday ->
                    // add all days to a map
                    Days
                        .values()
                        .associateBy({
                            // the map key is the date
                            monday.withDayOfWeek(it.nr + 1)
                        }, {
                            // the map value is the day
                            it
                        })
                        // filter days not in date range
                        .filter{!globalDateRange!!.contains(it.key)}
                        .values
                        .toSet()
                }
        } else if (visibilityFilter == NOT_VIEWED) {
            // every day that has no entry in days
            Days.values().toSet() - days.orEmpty().map{it.key}
        } else {
            setOf()
        }

    /**
     * A leading 0 int stands for a null map or range, mirroring writeToParcel.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readParcelable(StaffLogOwnWeek::class.java.classLoader)!!,
        if (parcel.readInt() == 0) {
            null
        } else {
            val size = parcel.readInt()
            val days = mutableMapOf<Days, StaffLogOwnDay>()

            for (i in 0 until size) {
                // Day keys are restored by enum name, so renaming a constant breaks old parcels.
                days[Days.valueOf(parcel.readString()!!)] = StaffLogOwnDay.createFromParcel(parcel)
            }

            days
        },
        if (parcel.readInt() == 0) {
            null
        } else {
            LocalDateRange.CREATOR.createFromParcel(parcel)
        },
        enumValueOf(parcel.readString()!!),
        parcel.readParcelable(StaffLogOwnWeek::class.java.classLoader)!!
    )

    /**
     * False when days is null or empty.
     */
    fun hasDetailData(): Boolean {
        days?.let {
            return it.values.any { day -> day.hasLogs || day.hasSchedule }
        }

        return false
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match the private constructor exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(week, flags)
        if (days == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(days.size)
            for ((day, staffLogDay) in days.entries) {
                parcel.writeString(day.name)
                staffLogDay.writeToParcel(parcel, flags)
            }
        }
        if (globalDateRange == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            globalDateRange.writeToParcel(parcel, flags)
        }
        parcel.writeString(visibilityFilter.name)
        parcel.writeParcelable(user, flags)
    }

    companion object CREATOR : Parcelable.Creator<StaffLogOwnWeek> {
        override fun createFromParcel(parcel: Parcel): StaffLogOwnWeek {
            return StaffLogOwnWeek(parcel)
        }

        override fun newArray(size: Int): Array<StaffLogOwnWeek?> {
            return arrayOfNulls(size)
        }
    }
}

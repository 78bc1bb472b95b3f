package talvirix.model

import android.os.Parcel
import android.os.Parcelable
import custom.Day.Days
import custom.LocalDateRange
import java.time.DayOfWeek
import java.time.LocalDate
import model.User
import talvirix.enums.StaffLogStatVisibilityFilter
import talvirix.enums.StaffLogStatVisibilityFilter.ALL
import talvirix.enums.StaffLogStatVisibilityFilter.LOG
import talvirix.enums.StaffLogStatVisibilityFilter.SCHEDULE_LOG
import util.weekOfYear
import util.withDayOfWeek
import util.withWeek

data class StaffLogStatWeek(
    val year: Int,
    val week: Int,
    val days: Map<Days, List<StaffLogStatDay>>?,
    val globalDateRange: LocalDateRange,
    val soloUser: User?,
    val numberOfUsers: Map<Days, Int>,
    val visibilityFilter: StaffLogStatVisibilityFilter,
    val hash: Int = (visibilityFilter.ordinal * 31 + (days?.values?.flatten()?.sumOf { it.hashCode() } ?: 0))
) : Parcelable {
    val emptyWeek = days == null || days.isEmpty()
    val hasWeekend =  days?.let { days ->
        days[Days.SATURDAY]?.any { it.hasLogs } == true || (days[Days.SUNDAY]?.any { it.hasLogs } == true)
    } ?: false
    val isFirstWeek = globalDateRange.start.year == year && globalDateRange.start.weekOfYear == week
    val isLastWeek = globalDateRange.endInclusive.year == year && globalDateRange.endInclusive.weekOfYear == week
    val timeDifferenceInMinutes: Int by lazy {
        if (soloUser == null) 0 else days?.values?.flatten()?.sumOf { it.timeDifferenceWorkedMinutes } ?: 0
    }
    private val weekDate: LocalDate = LocalDate.now().withYear(year).withWeek(week)

    // only for first and/or last weekLogs of table (to stay in boundaries)
    val daysNotInDateRange: Set<Days> =
        if (!isFirstWeek && !isLastWeek) emptySet()
        else Days.values().associateBy{ weekDate.withDayOfWeek( it.nr + 1) }.filter { (date, _) ->
            !globalDateRange.contains(date)
        }.values.toSet()

    val weekLocalDateRange = LocalDateRange(
        weekDate.withDayOfWeek(DayOfWeek.MONDAY),
        weekDate.withDayOfWeek(DayOfWeek.SUNDAY)
    )

    var soloLogs:Int = 0

    init {
        // number of days counted for a solo user in this week
        if (soloUser != null) {
            soloLogs = when (visibilityFilter) {
                ALL -> {
                    if (isLastWeek && hasWeekend) {
                        7 - daysNotInDateRange.size
                    } else if (isLastWeek) {
                        5 - removeWeekEnd(daysNotInDateRange).size
                    } else if (isFirstWeek && !hasWeekend) {
                        5 - removeWeekEnd(daysNotInDateRange).size
                    } else if (isFirstWeek && hasWeekend) {
                        7 - daysNotInDateRange.size
                    } else if (!hasWeekend) {
                        5
                    } else {
                        7
                    }
                }
                LOG, SCHEDULE_LOG -> {
                    days?.size ?: 0
                }
                else -> soloLogs
            }
        }
    }

    private fun removeWeekEnd(set: Set<Days>): Set<Days> {
        if (set.isEmpty()) return set
        return set.toMutableSet().apply { removeAll(listOf(Days.SATURDAY, Days.SUNDAY)) }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(year)
        out.writeInt(week)
        if(days == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(days.size)
            for ((day, logStatDayList) in days) {
                out.writeString(day.name)
                out.writeInt(logStatDayList.size)
                for(dayValue in logStatDayList){
                    dayValue.writeToParcel(out, flags)
                }
            }
        }
        globalDateRange.writeToParcel(out, flags)
        out.writeParcelable(soloUser, flags)
        out.writeInt(numberOfUsers.size)
        for ((day, num) in numberOfUsers) {
            out.writeString(day.name)
            out.writeInt(num)
        }
        out.writeString(visibilityFilter.name)
        out.writeInt(hash)
    }

    companion object CREATOR : Parcelable.Creator<StaffLogStatWeek> {
        override fun createFromParcel(parcel: Parcel): StaffLogStatWeek {
            val year = parcel.readInt()
            val week = parcel.readInt()
            val days: Map<Days, List<StaffLogStatDay>>? =
                if(parcel.readInt() == 0) null else {
                buildMap {
                    val daysSize = parcel.readInt()
                    repeat(daysSize) {
                        put(
                            Days.valueOf(requireNotNull(parcel.readString())),
                            buildList {
                                val logStatDayListSize = parcel.readInt()
                                repeat(logStatDayListSize) {
                                    add(StaffLogStatDay.CREATOR.createFromParcel(parcel))
                                }
                            }
                        )
                    }
                }
            }
            val dateRange = LocalDateRange.CREATOR.createFromParcel(parcel)
            val user = parcel.readParcelable<User>(StaffLogStatWeek::class.java.classLoader)
            val numberOfUsers = buildMap {
                val numberOfUsersSize = parcel.readInt()
                repeat(numberOfUsersSize){
                    put(
                        Days.valueOf(requireNotNull(parcel.readString())),
                        parcel.readInt()
                    )
                }
            }
            val visibilityFilter = parcel.readString()
            val hash = parcel.readInt()
            return StaffLogStatWeek(year, week, days, dateRange, user, numberOfUsers, StaffLogStatVisibilityFilter.valueOf(requireNotNull(visibilityFilter)), hash)
        }
        override fun newArray(size: Int): Array<StaffLogStatWeek?> {
            return arrayOfNulls(size)
        }
    }
}

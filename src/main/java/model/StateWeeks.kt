package model

import android.os.Parcel
import android.os.Parcelable
import enums.LockedState.CLOSED
import enums.LockedState.FREE
import enums.LockedState.LOCKED
import org.joda.time.LocalDate
import schedule.Week
import java.util.Calendar

data class StateWeeks(
    private val data: List<StateWeek>,
    var allowedToEditSchedule: Boolean = false
) : Parcelable {

    /**
     * Fixed when the object is built and not refreshed. Weekyear and week-of-weekyear follow ISO
     * weeks.
     */
    private val currentDate = LocalDate.now()

    /**
     * Gets current year
     * @return The year
     */
    private val currentYear get() = currentDate.weekyear

    /**
     * Gets current week
     * @return the week
     */
    private val currentWeek get() = currentDate.weekOfWeekyear

    /**
     * @param year year of the week, or null to derive it from the week
     * @param week
     * @param starts start times per day
     * @param frees free values per day
     * @return boolean if week is editable
     */
    fun isWeekEditable(
        year: Int?, week: Int,
        starts: Array<Calendar?>,
        ends: Array<Calendar?>,
        frees: Array<String?>,
        pickups: Array<String?>,
        stopAtLockedDay: Boolean
    ): Boolean {
        val yearNew = year ?: yearForWeek(week)
        val week = data.firstOrNull {
            it.year == yearNew && it.nr == week
        } ?: return true
        // Only indexes 0 to 4 are checked, so each array needs at least five entries.
        val daysBeingChanged = (0..4).filter { starts[it] != null || ends[it] != null || frees[it] != null || pickups[it] != null }
        // Blocked days only matter when stopAtLockedDay is set. A LOCKED week needs
        // allowedToEditSchedule, and a CLOSED week is never editable.
        return (!(isWeekBlockedWith(week, daysBeingChanged) && stopAtLockedDay)
                && ((week.state != LOCKED || allowedToEditSchedule) && week.state != CLOSED))
    }

    /**
     * Can week be locked
     * @param state
     * @param editableDays current days being changed on week
     * @return True if any of the given days is closed, or locked while editing isn't allowed
     */
    private fun isWeekBlockedWith(state: StateWeek, editableDays: List<Int>?): Boolean {
        return editableDays?.any {
            (state.days[it].state == LOCKED && !allowedToEditSchedule) || state.days[it].state == CLOSED
        } ?: false
    }

    /**
     * Give days of a week that can't be edited
     * @param week Week nr
     * @param year year of week, or null to derive it from the week
     * @return Zero-based indexes of days that are closed, or that have any state when editing isn't allowed
     *
     */
    fun daysInWeekNotFreeToEdit(week: Int, year: Int?): List<Int> {
        val yearNew = year ?: yearForWeek(week)
        return data.firstOrNull {
            it.year == yearNew && it.nr == week
        }?.days?.filter {
            if (allowedToEditSchedule)
                it.state == CLOSED
            else it.hasState
        }?.map { it.dayInWeek - 1 } ?: listOf()
    }

    /**
     * Get all weeks with a locked state on the week itself
     * @return Weeks with lockedState: weeks nr
     */
    fun weeksWithLockedStates() = data.filter {
        it.state == LOCKED
    }.map { it.nr }

    /**
     * Get all weeks with a closed state on the week itself
     * @return Weeks with lockedState: weeks nr
     */
    fun weeksWithClosedStates() = data.filter {
        it.state == CLOSED
    }.map { it.nr }

    /**
     * Get all weeks that are free themselves but have days with a state
     * @return weeks nr
     */
    fun weeksWithOnlyDayState() = data.filter {
        it.state == FREE && it.hasStateDays
    }.map { it.nr }

    fun getStateWeek(week: Int, year: Int = currentDate.weekyear) = data.firstOrNull {
        it.nr == week && it.year == year
    }

    /**
     * @param starts start times per day
     * @param frees free values per day
     * @param frequency the step between the checked weeks
     * @return True if at least one checked week has all changed days editable
     */
    fun isThereEditableDays(
        startWeek: Int, startYear: Int, endWeek: Int, endYear: Int,
        starts: Array<Calendar?>,
        ends: Array<Calendar?>,
        frees: Array<String?>,
        pickups: Array<String?>,
        frequency: Int
    ): Boolean {
        //If setting is set then user is allowed to edit
        if (allowedToEditSchedule)
            return true

        // Union of the changed indexes without duplicates, in first-seen order. For example,
        // starts [a,null,b] and frees [null,c,null] give [0,2,1].
        val daysBeingChanged =
            mutableListOf<Int>().apply {
                (starts.noneNullIndexes()
                        + ends.noneNullIndexes()
                        + frees.noneNullIndexes()
                        + pickups.noneNullIndexes()
                ).forEach { if (!this.contains(it)) this.add(it) }
            }

        // A week counts as editable when at least one changed day is not blocked. With no changed
        // days, containsAll is true and nothing counts as editable.
        return if (startYear == endYear) {
            (startWeek..endWeek step frequency).any { week ->
                !daysInWeekNotFreeToEdit(week, startYear).containsAll(daysBeingChanged)
            }
        }
        //Different years
        else {
            // The week count (52 or 53) is taken from the current date's weekyear.
            val maxWeek = LocalDate.now().weekOfWeekyear().maximumValue
            var lastWeek = 0
            for (week in startWeek..maxWeek step frequency) {
                if (!daysInWeekNotFreeToEdit(week, startYear).containsAll(daysBeingChanged)) return true
                // Remembers the last checked week so the step carries across the year end.
                lastWeek = week
            }
            //Continues the frequency into the next year
            (lastWeek + frequency - maxWeek..endWeek step frequency).any { week ->
                !daysInWeekNotFreeToEdit(week, endYear).containsAll(daysBeingChanged)
            }
        }
    }

    /**
     * Returns ascending indexes of non-null items. For example, [a,null,b] gives [0,2].
     */
    private fun <T> Array<T?>.noneNullIndexes() : List<Int> {
        var index = 0
        return fold(mutableListOf()) { i, item ->  item.indexNotNulls(index++)?.let { i.add(it) }; i }
    }

    private fun <T> T?.indexNotNulls(index: Int) = if (this != null) index else null

    /**
     * Guesses the year of a week relative to the current date
     * @param week
     * @return Returns year of week. May not be accurate if took a week 6 months from now
     */
    private fun yearForWeek(week: Int) =
        if (currentDate.weekOfWeekyear > week) currentDate.weekyear + 1 else currentDate.weekyear

    /**
     * Must mirror writeToParcel. currentDate is not stored, so it resets here.
     */
    constructor(parcel: Parcel) : this(
        mutableListOf<StateWeek>().apply {
            val size = parcel.readInt()
            (0 until size).forEach { _ ->
                add(StateWeek.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(data.size)
        data.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(if (allowedToEditSchedule) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object Builder {
        /**
         * Exposed as a static field so Android can find CREATOR.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<StateWeeks> = object : Parcelable.Creator<StateWeeks> {
            override fun createFromParcel(parcel: Parcel) = StateWeeks(parcel)
            override fun newArray(size: Int) = arrayOfNulls<StateWeeks?>(size)
        }

        fun createFilteredStateWeeks(weeks: Iterable<Week>) =
            StateWeeks(weeks.filter { it.hasState() }.map { it.weekLocked })
    }
}

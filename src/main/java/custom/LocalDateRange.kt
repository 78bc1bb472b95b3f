package custom

import android.os.Parcel
import android.os.Parcelable

import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters

@Suppress("unused")
data class LocalDateRange(
    override val start: LocalDate = LocalDate.now(),
    override val endInclusive: LocalDate = LocalDate.now(),
    val step: Int = 1,
    val skipWeekends: Boolean = false
) : Iterable<LocalDate>, ClosedRange<LocalDate>,
    Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocalDateRange> = Creator()

        fun from(
            start: LocalDate = LocalDate.now(),
            endInclusive: LocalDate = LocalDate.now(),
            step: Int = 1, skipWeekends: Boolean = false
        ): LocalDateRange {
            return LocalDateRange(
                start = start,
                endInclusive = endInclusive,
                step = step,
                skipWeekends = skipWeekends
            )
        }

        // Parses the "start;endInclusive;step;skipWeekends" form produced by toString()
        fun from(input: String): LocalDateRange {
            // Fewer than four parts or an unparsable date throws; an unparsable step becomes 1,
            // and skipWeekends is true only for "true" in any letter case.
            val inputValues = input.split(";")
            val start = LocalDate.parse(inputValues[0])
            val end = LocalDate.parse(inputValues[1])
            val step = inputValues[2].toIntOrNull() ?: 1
            val skipWeekends = inputValues[3].toBoolean()

            return LocalDateRange(
                start = start,
                endInclusive = end,
                step = step,
                skipWeekends = skipWeekends
            )
        }
    }

    val startDate: LocalDate
        get() = start

    val endDate: LocalDate
        get() = endInclusive

    /**
     * Iteration honours step and skipWeekends; the range bounds ignore them.
     */
    override fun iterator(): Iterator<LocalDate> = LocalDateIterator(start, endInclusive, step, skipWeekends = skipWeekends)

    fun weekIterator(skipWeek: Int = 1) : Iterator<Triple<Int, Int, LocalDate>> {
        return WeekIterator(start, endInclusive, skip = skipWeek)
    }

    fun step(days: Int): LocalDateRange {
        return copy(step = days)
    }

    fun skipWeekends(skip: Boolean = true): LocalDateRange {
        return copy(skipWeekends = skip)
    }

    fun withStartDate(startDate: LocalDate) = copy(start = startDate)

    fun withEndDate(endDate: LocalDate) = copy(endInclusive = endDate)

    fun hasYears(): List<Int> {
        return IntRange(start.year, endInclusive.year).toList()
    }

    /**
     * Counts the dates iteration yields, so step and skipWeekends apply: Monday to Sunday with
     * skipWeekends gives 5.
     */
    fun numberOfDays(): Int {
        var days = 0
        this.forEach { ++days }
        return days
    }

    /**
     * Only the years carry over; step and skipWeekends go back to their defaults.
     */
    fun asFullYear(): LocalDateRange {
        val newStartDate = start.withDayOfYear(1)
        val newEndDate = endInclusive.with(TemporalAdjusters.lastDayOfYear())
        return LocalDateRange(newStartDate, newEndDate)
    }

    /**
     * Days between the bounds, end excluded: the 1st to the 3rd gives 2, where numberOfDays()
     * gives 3.
     */
    val numberOfDays : Int get() = start.until(endInclusive, ChronoUnit.DAYS).toInt()

    fun hasDateRangeError(): Boolean = (endInclusive < start)

    /**
     * Only the bounds of other are checked; step and skipWeekends are not compared.
     */
    operator fun contains(other: LocalDateRange): Boolean {
        return contains(other.start) && contains(other.endInclusive)
    }

    override fun toString(): String {
        return "$start;$endInclusive;$step;$skipWeekends"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in Creator.createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(start)
        parcel.writeSerializable(endInclusive)
        parcel.writeInt(step)
        parcel.writeInt(if (skipWeekends) 1 else 0)
    }

    class Creator : Parcelable.Creator<LocalDateRange> {
        override fun createFromParcel(parcel: Parcel) =
            LocalDateRange(
                start = parcel.readSerializable() as LocalDate,
                endInclusive = parcel.readSerializable() as LocalDate,
                step = parcel.readInt(),
                skipWeekends = parcel.readInt() != 0
            )

        override fun newArray(i: Int): Array<LocalDateRange?> {
            return arrayOfNulls(i)
        }
    }
}

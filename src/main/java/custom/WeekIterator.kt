/*
 * Steps through the Mondays from the week of startDate to the week of endDate, both included,
 * moving skip weeks at a time. Each step gives the week-based year, the week number and the Monday
 * itself.
 */
package custom

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalField
import java.time.temporal.WeekFields
import kotlin.Triple

/**
 * Iterate week based on the date.
 */
internal class WeekIterator(startDate: LocalDate, endDate: LocalDate, private val skip: Int = 1) : Iterator<Triple<Int, Int, LocalDate>> {

    private val weekField = WeekFields.ISO.weekOfWeekBasedYear()
    /**
     * The week-based year is used because a late-December Monday can belong to week 1 of the next
     * year.
     */
    private val yearField = WeekFields.ISO.weekBasedYear()
    private var currentWeekStartDate = startDate.with(DayOfWeek.MONDAY)
    private val endWeekDate = endDate.with(DayOfWeek.MONDAY)

    override fun hasNext(): Boolean =
        currentWeekStartDate <= endWeekDate

    override fun next(): Triple<Int, Int, LocalDate> =
        currentWeekStartDate.run {
            toTriple().also { currentWeekStartDate = plusWeeks(skip.toLong()) }
        }

    private fun LocalDate.toTriple() = Triple(this.get(yearField), this.get(weekField), this)
}

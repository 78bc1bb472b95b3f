/*
 * Walks ISO weeks from the week holding start up to and including the week holding endInclusive.
 * Each step yields one Week, built with the Schedule that the map holds for that week-based year,
 * or null when the map has none. The upcoming week is kept ready so that hasNext can compare it
 * with the end week.
 */
package custom

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.IsoFields
import model.Schedule
import util.withDayOfWeek

internal class ScheduleWeekIterator(start: LocalDate, endInclusive: LocalDate, private val schedule: Map<Int, Schedule>) : Iterator<Week> {
    private var startOfWeek = start.withDayOfWeek(DayOfWeek.MONDAY)
    private var currentWeek = Week.from(
        startOfWeek.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR),
        startOfWeek.get(IsoFields.WEEK_BASED_YEAR),
        schedule[startOfWeek.get(IsoFields.WEEK_BASED_YEAR)]
    )
    /**
     * Pair of week number and week-based year, both taken from IsoFields so that weeks spanning a
     * new year compare consistently.
     */
    private val endWeek = endInclusive.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) to endInclusive.get(IsoFields.WEEK_BASED_YEAR)

    override fun hasNext(): Boolean {
        // Compares year first, then week: an earlier year always passes, and the same year passes
        // while weekNr is at most the end week. With an end of (2, Y), this accepts (52, Y-1) and
        // rejects (3, Y).
        return currentWeek.year <= endWeek.second && (currentWeek.year < endWeek.second || currentWeek.weekNr <= endWeek.first)
    }

    override fun next(): Week {
        val next = currentWeek
        startOfWeek = startOfWeek.plusWeeks(1)
        currentWeek = Week.from(
            startOfWeek.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR),
            startOfWeek.get(IsoFields.WEEK_BASED_YEAR),
            schedule[startOfWeek.get(IsoFields.WEEK_BASED_YEAR)]
        )
        return next
    }
}

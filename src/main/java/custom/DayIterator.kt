/*
 * Iterates the Days of one Week, optionally narrowed by a global date range. The constructor takes
 * the week's own date range. When that range falls outside the global range, each global boundary
 * lying inside the week replaces the matching week boundary. Each date is then turned into the
 * week's Day for that weekday.
 */
package custom

import java.time.LocalDate

internal class DayIterator(private val week: Week, globalRange: LocalDateRange?): Iterator<Day> {
    private val iterator: Iterator<LocalDate>

    init {
        var localDateRange = week.getLocalDateRange()
        // Only ends that fall inside the week are clamped; a week fully inside the global range is
        // iterated unchanged.
        if(globalRange != null && !globalRange.contains(localDateRange)) {
            if(localDateRange.contains(globalRange.start)) {
                localDateRange = localDateRange.withStartDate(globalRange.start)
            }
            if(localDateRange.contains(globalRange.endInclusive)) {
                localDateRange = localDateRange.withEndDate(globalRange.endInclusive)
            }
        }
        this.iterator = localDateRange.iterator()
    }
    override fun hasNext() : Boolean {
        return this.iterator.hasNext()
    }
    override fun next() : Day {
        // dayOfWeek.value runs from 1 for Monday, so subtracting one gives the week's 0-based day
        // index.
        return week.getDay(iterator.next().dayOfWeek.value - 1)
    }
}

package custom

import java.time.DayOfWeek
import java.time.LocalDate

/**
 * Yields dates up to and including endDate, skip days apart.
 */
internal class LocalDateIterator(
    startDate: LocalDate, private val endDate: LocalDate,
    private val skip: Int = 1, private val skipWeekends: Boolean
) : Iterator<LocalDate> {
    private var currentDate: LocalDate

    init {
        currentDate = startDate

        if (skipWeekends) {
            while (isWeekends(currentDate)) {
                currentDate = currentDate.plusDays(1)
            }
        }
    }

    override fun hasNext(): Boolean {
        return currentDate <= endDate
    }

    override fun next(): LocalDate {
        val r = currentDate
        currentDate = currentDate.plusDays(skip.toLong())

        // A step that lands on a weekend moves on to Monday, so Friday with skip 1 is followed by
        // Monday.
        if (skipWeekends) {
            while (isWeekends(currentDate)) {
                currentDate = currentDate.plusDays(1)
            }
        }

        return r
    }

    private fun isWeekends(date: LocalDate) =
        date.dayOfWeek == DayOfWeek.SATURDAY || date.dayOfWeek == DayOfWeek.SUNDAY
}

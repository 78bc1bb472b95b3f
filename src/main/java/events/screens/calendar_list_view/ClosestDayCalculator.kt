package events.screens.calendar_list_view

import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlin.math.abs
import kotlin.math.min

/**
 * Finds the day in [list] closest to today; on ties the earliest one.
 */
internal class ClosestDayCalculator(val list: List<LocalDate>) {

    /**
     * This method is BLOCKING thread on which is called :)
     */
    fun calculate(): LocalDate {

        // The distance is absolute, so past and future days count equally; 2000 is the starting
        // minimum.
        var diff = 2000L

        list.forEach {
            val asDiff = ChronoUnit.DAYS.between(LocalDate.now(), it)
            diff = min(diff, abs(asDiff))
        }

        // Only one in list?
        if (list.size == 1) return list.first()

        // First look for all that have minimal diff
        val selectSame = list.filter {
            val asDiff = ChronoUnit.DAYS.between(LocalDate.now(), it)
            abs(asDiff) == diff
        }

        // Example: today the 10th, list 8th, 12th, 15th gives distances 2, 2, 5; both the 8th and
        // 12th tie, and the 8th is returned.
        return selectSame
            .distinct()
            .also {
                if (it.size > 1) {
                    // And since we have more with same diff, then take the earliest
                    return it.minOrNull()!!
                }
            }
            .first()
    }
}

/*
 * Returns the ISO week number of today's local date when invoked.
 */
package lansatro

import org.joda.time.LocalDate

object CurrentWeekOfWeekyear : () -> Int {
    override fun invoke(): Int {
        return LocalDate.now().weekOfWeekyear
    }   }

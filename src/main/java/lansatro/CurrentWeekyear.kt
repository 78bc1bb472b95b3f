/*
 * Returns today's ISO week-based year, which may differ from the calendar year.
 */
package lansatro

import org.joda.time.LocalDate

object CurrentWeekyear : () -> Int {
    override fun invoke(): Int {
        return LocalDate.now().weekyear
    }
}

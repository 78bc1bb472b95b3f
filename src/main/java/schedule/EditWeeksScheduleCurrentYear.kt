/*
 * Returns today's ISO week-based year, which can differ from the calendar year.
 */
package schedule

import org.joda.time.LocalDate

internal object EditWeeksScheduleCurrentYear : () -> Int {
  override fun invoke() = LocalDate.now().weekyear
}

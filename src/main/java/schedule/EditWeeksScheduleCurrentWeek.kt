/*
 * Returns today's ISO week number within the week-based year, using Joda-Time.
 */
package schedule

import org.joda.time.LocalDate

internal object EditWeeksScheduleCurrentWeek: () -> Int {
  override fun invoke(): Int {
    val currentDay = LocalDate.now()
    return currentDay.weekOfWeekyear
  }
}

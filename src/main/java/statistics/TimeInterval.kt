/*
 * Defines the date ranges a user can pick for statistics and maps a range back to its choice. Each
 * fixed choice is an object whose interval getter recomputes from LocalDate.now() on every read,
 * so the same object yields different ranges on different days. CustomInterval instead stores the
 * range it is given. stringRes holds the label resource for each choice.
 */
package statistics

import androidx.annotation.StringRes
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import java.io.Serializable
import se.weltalor.android.tyra.R
import util.withDayOfWeek

sealed class TimeInterval(@StringRes val stringRes: Int): Serializable {

   abstract val interval: ClosedRange<LocalDate>
   companion object {
       // A getter, so every access builds a new list and a new default CustomInterval. The order
       // decides which choice findInterval picks when ranges coincide.
       val list: List<TimeInterval> get() {
           return listOf(CurrentYear, Last12Months, Last24Months, CurrentMonth, PreviousMonth, PreviousWeek, CustomInterval())
       }

       // Compares start and end against freshly computed ranges, and the first match in list
       // order wins. On the first day of a year, CurrentYear and CurrentMonth both give that
       // single day, and CurrentYear is returned. A range with no match yields a CustomInterval
       // with its default range.
       fun findInterval(range: ClosedRange<LocalDate>): TimeInterval {
           return list.find { it.interval == range } ?: CustomInterval()
       }
   }

    /**
     * Both ends are inclusive, so the range spans twelve months plus today.
     */
    object Last12Months: TimeInterval(R.string.time_interval_last_12_months) {
        override val interval: ClosedRange<LocalDate>
            get() = LocalDate.now().minusMonths(12)..LocalDate.now()
    }

    object Last24Months: TimeInterval(R.string.time_interval_last_24_months) {
        override val interval: ClosedRange<LocalDate>
            get() = LocalDate.now().minusMonths(24)..LocalDate.now()
    }

    object CurrentMonth: TimeInterval(R.string.time_interval_current_month) {
        override val interval: ClosedRange<LocalDate>
            get() = LocalDate.now().with(TemporalAdjusters.firstDayOfMonth())..LocalDate.now()
    }

    /**
     * Both bounds are derived from the same month-earlier date. In January this gives all of
     * December of the previous year.
     */
    object PreviousMonth: TimeInterval(R.string.time_interval_previous_month) {
        override val interval: ClosedRange<LocalDate>
            get() = LocalDate.now().minusMonths(1).with(TemporalAdjusters.firstDayOfMonth())..LocalDate.now().minusMonths(1).with(TemporalAdjusters.lastDayOfMonth())
    }

    object CurrentYear: TimeInterval(R.string.time_interval_current_year) {
        override val interval: ClosedRange<LocalDate>
            get() = LocalDate.now().with(TemporalAdjusters.firstDayOfYear())..LocalDate.now()
    }

    /**
     * Both bounds start from the date one week ago, and withDayOfWeek moves one to Monday and the
     * other to Sunday.
     */
    object PreviousWeek: TimeInterval(R.string.time_interval_previous_week) {
        override val interval: ClosedRange<LocalDate>
            get() = LocalDate.now().minusWeeks(1).withDayOfWeek(DayOfWeek.MONDAY)..LocalDate.now().minusWeeks(1).withDayOfWeek(DayOfWeek.SUNDAY)
    }

    /**
     * Defaults to a single-day range of today. As a data class, two instances are equal when their
     * intervals are equal.
     */
    data class CustomInterval(override val interval: ClosedRange<LocalDate> = LocalDate.now()..LocalDate.now() ): TimeInterval(R.string.time_interval_custom_interval)
}

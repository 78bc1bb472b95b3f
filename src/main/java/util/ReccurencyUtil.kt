/*
 * Builds a lazy, possibly endless sequence of recurrence dates, always starting with startDate,
 * from a frequency name, weekend skipping and an optional date window. The JSON overload reads
 * those settings and defers to the string overload.
 */
package util

import java.time.LocalDate
import kotlin.ranges.ClosedRange
import kotlin.sequences.Sequence
import kotlin.sequences.dropWhile
import kotlin.sequences.filter
import kotlin.sequences.generateSequence
import kotlin.sequences.takeWhile
import org.json.JSONObject

/**
 * A missing frequency reads as "", which falls back to yearly.
 */
fun generateRecurrenceRule(jsonObject: JSONObject, startDate: LocalDate, limitRange: ClosedRange<LocalDate>?): Sequence<LocalDate> =
    generateRecurrenceRule(jsonObject.optString("frequency", ""), jsonObject.optBoolean("skipWeekends", false), startDate, limitRange)

fun generateRecurrenceRule(frequency: String, skipWeekends: Boolean, startDate: LocalDate, limitRange: ClosedRange<LocalDate>?): Sequence<LocalDate> {
    // Unknown frequencies fall back to a yearly step
    val frequencyRule: (LocalDate) -> LocalDate = when (frequency) {
        "daily" -> { date -> date.plusDays(1) }
        "weekly" -> { date -> date.plusWeeks(1) }
        "monthly" -> { date -> date.plusMonths(1) }
        "yearly" -> { date -> date.plusYears(1) }
        else -> { date -> date.plusYears(1) }
    }
    // With no limitRange the sequence never ends. Example: daily from a Friday with skipWeekends
    // gives Fri, Mon, Tue. takeWhile stops at the window's end, and dropWhile skips dates before
    // its start.
    return generateSequence(startDate, frequencyRule).let { dates ->
        if (skipWeekends) dates.filter { it.isWeekday } else dates
    }.let { dates ->
        if (limitRange != null) dates.takeWhile { it <= limitRange.endInclusive }.dropWhile { !limitRange.contains(it) } else dates
    }
}

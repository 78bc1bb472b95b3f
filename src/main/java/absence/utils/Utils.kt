/*
 * Date helpers: compare today against a return date, build a calendar for the current day, and
 * format a start–end date range as display text.
 */
package absence.utils

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * True only when a return date exists and today's time is on or after it. A null date gives false.
 */
fun checkIfSicknessDateHasPassed(today: Calendar, backFrSicknessDate: Date?) :Boolean {
    val backfr = today.time
    return backFrSicknessDate != null && !backfr.before(backFrSicknessDate)
}

fun getToday(): Calendar {
    // Keeps the default language but uses region SE, so the week fields follow that locale's week
    // rules.
    val swedishLocale = Locale(Locale.getDefault().language, "SE")

    val c = Calendar.getInstance(swedishLocale).apply {
        val year = get(Calendar.YEAR)
        val week = get(Calendar.WEEK_OF_YEAR)
        val day = get(Calendar.DAY_OF_WEEK)
        // Clearing resets every field, so seconds and milliseconds end at zero.
        clear()
        set(Calendar.YEAR, year)
        set(Calendar.WEEK_OF_YEAR, week)
        set(Calendar.DAY_OF_WEEK, day)
        set(Calendar.HOUR, 23)
        set(Calendar.MINUTE, 59)
    }
    return c
}

/**
 * For example, null/null gives "-", equal dates give one date, and different dates give "start —
 * end" joined by an em dash.
 */
fun LocalDate?.getDatePeriod(end: LocalDate?, formatter: DateTimeFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)) : String {
    if(this == null) return end?.format(formatter) ?: "-"
    if(end == null) return this.format(formatter)
    if(this == end) return this.format(formatter)
    return this.format(formatter) + " \u2014 " + end.format(formatter)
}

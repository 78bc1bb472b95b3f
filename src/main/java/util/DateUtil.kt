/*
 * Date and time helpers for the app, built on java.time, Joda-Time, Calendar and SimpleDateFormat.
 * They turn timestamps into short relative labels for notices, move values between Date,
 * LocalDate, LocalDateTime and LocalTime, and do ISO week arithmetic and Duration formatting. Most
 * conversions default to RealmController.currentTimeZone. The relative-label functions rely on the
 * private formatters and on the checkIfYday, lastSevenDays and isSameYear checks below.
 */
package util

import android.content.Context
import android.os.Build
import android.text.format.DateUtils
import enums.Territory
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import java.time.temporal.WeekFields
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import se.weltalor.android.tyra.R
import user_role.RealmController

/**
 * Midnight UTC of this instant's UTC calendar day.
 */
val Date.startOfDayUTC: Date
    get() {
        val dtf: DateTime = DateTime(this, DateTimeZone.UTC)
        return dtf.withTimeAtStartOfDay().toDate()
    }

/**
 * Returns the start of the next UTC day, not 23:59:59, so it works as an exclusive upper bound.
 */
val Date.endOfDayUTC: Date
    get() {
        val dtf: DateTime = DateTime(this, DateTimeZone.UTC)
        return dtf.withTimeAtStartOfDay().plusDays(1).toDate()
    }

/**
 * The check works in both directions. A gap of 4,999 ms counts as the same time; a gap of exactly
 * 5,000 ms does not.
 */
fun happensApproximatelySameTime(date1: Date, date2: Date): Boolean {
    return Math.abs(date2.time - date1.time) < 5_000L
}


/**
 * The branch order matters because each test is broader than the one before it. An instant is
 * labelled today, then yesterday, then by weekday within a week, then with its full date if it
 * falls in another year, and otherwise with day and month. A null context gives an empty string.
 */
fun getTyraTimeSpanFormat(context: Context?, theDate: Date): CharSequence {

    val mContext = context ?: return ""

    return if (DateUtils.isToday(theDate.time)) {
        DateUtils.getRelativeTimeSpanString(
            theDate.time,
            Calendar.getInstance().timeInMillis,
            0L, 0
        )
    } else if(checkIfYday(theDate)) {
        val date = hourMinFormat.format(theDate)
        mContext.getString(
            R.string.notice_time_format,
            mContext.getString(R.string.notice_yday_str),
            date
        )
    } else if(lastSevenDays(theDate)) {
        val day = weekFormat.format(theDate)
        val date = hourMinFormat.format(theDate)
        // Uppercases only the first character, so "mån" becomes "Mån".
        val capitalizedWeekDay = "${
            day.substring(0, 1).uppercase(Locale.getDefault())
        }${day.substring(1, day.length)}"
        mContext.getString(R.string.notice_time_format, capitalizedWeekDay, date)
    } else if(!isSameYear(theDate)){
        // Dates outside the current year use a locale-formatted medium date with no time of day.
        val formatter: DateTimeFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
        theDate.toLocalDateTime().format(formatter)
    } else {
        val day = dateFormat.format(theDate)
        val date = hourMinFormat.format(theDate)
        mContext.getString(R.string.notice_time_format, day, date)
    }
}


/**
 * Follows the same branch order as getTyraTimeSpanFormat but has no other-year branch. It builds
 * its own formatters and sets them to RealmController.currentTimeZone; the shared private
 * formatters keep the device zone.
 */
fun Date.getLastUpdated(context: Context): CharSequence {
    val hourMinFormat: SimpleDateFormat =
        SimpleDateFormat("HH:mm", Locale(Locale.getDefault().language, "SE"))
    val weekFormat: SimpleDateFormat =
        SimpleDateFormat("EEE", Locale(Locale.getDefault().language, "SE"))
    val dateFormat: SimpleDateFormat =
        SimpleDateFormat("dd MMMM", Locale(Locale.getDefault().language, "SE"))

    val timeZone = RealmController.currentTimeZone.toTimeZone()
    hourMinFormat.timeZone = timeZone
    weekFormat.timeZone = timeZone
    dateFormat.timeZone = timeZone

    return if (DateUtils.isToday(this.time)) {
        DateUtils.getRelativeTimeSpanString(
            this.time,
            Calendar.getInstance().timeInMillis,
            0L, 0
        )
    } else if (checkIfYday(this)) {
        val date = hourMinFormat.format(this)
        context.getString(
            R.string.notice_time_format,
            context.getString(R.string.notice_yday_str),
            date
        )
    } else if (lastSevenDays(this)) {
        val day: String = weekFormat.format(this)
        val date: String = hourMinFormat.format(this)
        val capitalizedWeekDay =
            day.substring(0, 1).uppercase(Locale.getDefault()) + day.substring(1, day.length)
        context.getString(R.string.notice_time_format, capitalizedWeekDay, date)
    } else {
        val day: String = dateFormat.format(this)
        val date: String = hourMinFormat.format(this)

        context.getString(R.string.notice_time_format, day, date)
    }
}

private val hourMinFormat: SimpleDateFormat =
    SimpleDateFormat("HH:mm", Locale(Locale.getDefault().language, "SE"))
private val weekFormat: SimpleDateFormat =
    SimpleDateFormat("EEE", Locale(Locale.getDefault().language, "SE"))
private val dateFormat: SimpleDateFormat =
    SimpleDateFormat("dd MMMM", Locale(Locale.getDefault().language, "SE"))
private val dateYearFormat: SimpleDateFormat =
    SimpleDateFormat("dd MMM yyyy", Locale(Locale.getDefault().language, "SE"))

/**
 * Compares the year and day of year of the date against now minus one day, both in the device time
 * zone. This copes with the previous day falling in the previous year.
 */
private fun checkIfYday(date: Date): Boolean {
    val calendarYday: Calendar = Calendar.getInstance()
    calendarYday.add(Calendar.DAY_OF_YEAR, -1)
    val calendarDate: Calendar = Calendar.getInstance()
    calendarDate.time = date

    return calendarYday[Calendar.YEAR] == calendarDate[Calendar.YEAR] &&
            calendarYday[Calendar.DAY_OF_YEAR] == calendarDate[Calendar.DAY_OF_YEAR]
}

private const val WEEK_VALUE: Long = 7 * 24 * 60 * 60 * 1000L

// True when the date lies less than a full week back
private fun lastSevenDays(date: Date): Boolean {
    val curTime: Long = Calendar.getInstance().timeInMillis
    val lastTime: Long = date.time

    return ((curTime - lastTime) / WEEK_VALUE <= 0)
}

private fun isSameYear(date: Date): Boolean{
    return date.toLocalDate().year == LocalDate.now().year
}

/**
 * Start of the day in the device's default zone, via Joda DateTime.
 */
val Date.startOfDay: Date
    get() = DateTime(this).withTimeAtStartOfDay().toDate()

/**
 * Start of the next local day, used as an exclusive end.
 */
val Date.endOfDay: Date
    get() = DateTime(this).withTimeAtStartOfDay().plusDays(1).toDate()

val Date.toUTC: Date
    get() = DateTime(this, DateTimeZone.UTC).toDate()

val Date.toLocale: Date
    get() = DateTime(this, DateTimeZone.getDefault()).toDate()

/**
 * Formats the current instant in UTC to whole seconds with a literal Z suffix.
 */
fun returnRFC3339StringOfNow(): String {
    val sdf = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss'Z'",
        Locale(
            Locale.getDefault().language,
            Locale.getDefault().country,
        )
    )

    sdf.timeZone = TimeZone.getTimeZone("UTC")

    return sdf.format(Date())
}

fun getSwedishLocaleForCalendar(): Locale {
    return Locale("sv", "SE")
}

/**
 * When reportType is true, the pattern carries only the date. Sweden puts the year first and other
 * territories put the day first. Below API level M, the time parts use underscores instead of
 * colons.
 */
fun getDatePatternForTerritory(reportType: Boolean, territory: Territory): String {
    return when (territory) {
        Territory.SWEDEN -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                if (reportType) "(yyMMdd)" else "(yyMMdd HH:mm:ss)"
            else
                if (reportType) "(yyMMdd)" else "(yyMMdd HH_mm_ss)"
        } else -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                if (reportType) "(ddMMyy)" else "(ddMMyy HH:mm:ss)"
            else
                if (reportType) "(ddMMyy)" else "(ddMMyy HH_mm_ss)"
        }
    }
}

fun getSeasonLocalDates(year: Int, spring: Boolean): Pair<LocalDate, LocalDate> {
    return LocalDate.of(year, if (spring) 1 else 7, if (spring) 30 else 1) to
            LocalDate.of(year, if (spring) 6 else 12, if (!spring) 31 else 30)
}

/**
 * From API level O, the ZoneId converts directly. Before that, offset ids such as "+02:00" are
 * prefixed to "GMT+02:00" and a bare "Z" becomes "UTC". Other ids pass through unchanged. Any
 * exception falls back to the device default zone.
 */
fun ZoneId.toTimeZone(): TimeZone {
    return try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TimeZone.getTimeZone(this)
        } else {
            // Offset ids are turned into ids that TimeZone understands
            var id = id
            when(id[0]) {
                '+', '-' -> id = "GMT$id"
                'Z' -> if (id.length == 1) id = "UTC"
            }
            TimeZone.getTimeZone(id)
        }
    } catch (e: Exception) {
        TimeZone.getDefault()
    }
}

@JvmOverloads
fun LocalDateTime.toDate(
    zoneId: ZoneId = RealmController.currentTimeZone
): Date = Date.from(this.atZone(zoneId).toInstant())

/**
 * Combines the time with the given date, which defaults to today, in the zone before converting to
 * a Date.
 */
fun LocalTime.toDate(
    date: LocalDate = LocalDate.now(),
    zoneId: ZoneId = RealmController.currentTimeZone
): Date = Date.from(date.atTime(this).atZone(zoneId).toInstant())

/**
 * With no time given, the result is the start of the day in zoneId.
 */
fun LocalDate.toDate(
    time: LocalTime? = null,
    zoneId: ZoneId = RealmController.currentTimeZone
): Date = if (time != null) time.toDate(this, zoneId) else
    Date.from(this.atStartOfDay(zoneId).toInstant())

/**
 * Treats local midnight as UTC midnight, whatever zone is current.
 */
fun LocalDate.toUTCDate(): Date = Date.from(this.atStartOfDay().atOffset(ZoneOffset.UTC).toInstant())

/**
 * Sets the ISO week of the week-based year and keeps the day of the week.
 */
fun LocalDate.withWeek(newValue: Int): LocalDate = this.with(WeekFields.ISO.weekOfWeekBasedYear(), newValue.toLong())

fun LocalDate.withDayOfWeek(newValue: Int): LocalDate = this.with(WeekFields.ISO.dayOfWeek(), newValue.toLong())

fun LocalDate.withDayOfWeek(newValue: DayOfWeek): LocalDate = this.with(WeekFields.ISO.dayOfWeek(), newValue.value.toLong())

/**
 * From a Wednesday, this steps back seven days and then to that week's Monday. From a Monday, it
 * lands exactly seven days back.
 */
fun LocalDate.startOfLastWeek(): LocalDate = this.minusWeeks(1).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))

/**
 * Uses the strictly previous Monday, so a Monday input lands fourteen days back. Other weekdays
 * give the same result as startOfLastWeek.
 */
fun LocalDate.startOfLastWeekFromMonday(): LocalDate = this.minusWeeks(1).with(TemporalAdjusters.previous(DayOfWeek.MONDAY))

fun LocalDate.isSameMonthAs(other: LocalDate): Boolean = this.month == other.month && this.year == other.year

/**
 * Compares both the ISO week number and the week-based year, so week 1 of one year does not match
 * week 1 of another.
 */
fun LocalDate.isSameWeek(other: LocalDate): Boolean = this.weekOfYear == other.weekOfYear && this.weekYear == other.weekYear

fun Date.toLocalDateTime(zoneId: ZoneId = RealmController.currentTimeZone): LocalDateTime = LocalDateTime.ofInstant(this.toInstant(), zoneId)

fun Date.toLocalTime(zoneId: ZoneId = RealmController.currentTimeZone): LocalTime = this.toLocalDateTime(zoneId).toLocalTime()

fun Date.toLocalDate(zoneId: ZoneId = RealmController.currentTimeZone): LocalDate = this.toLocalDateTime(zoneId).toLocalDate()

val LocalDate.weekOfYear: Int get() = this[WeekFields.ISO.weekOfWeekBasedYear()]

val LocalDate.weekYear: Int get() = this[WeekFields.ISO.weekBasedYear()]

/**
 * Destructuring yields the ISO week-based year, not the calendar year. A late-December date that
 * falls in ISO week 1 gives the following year.
 */
operator fun LocalDate.component1(): Int = this.weekYear

operator fun LocalDate.component2(): Int = this.month.value

operator fun LocalDate.component3(): Int = this.dayOfMonth

operator fun LocalTime.component1(): Int = this.hour

operator fun LocalTime.component2(): Int = this.minute

operator fun LocalTime.component3(): Int = this.second

operator fun LocalTime.component4(): Int = this.nano

/**
 * Covers all seven days, so the when needs no else branch.
 */
val LocalDate.isWeekday get() = when(this.dayOfWeek) {
    DayOfWeek.MONDAY, DayOfWeek.TUESDAY, DayOfWeek.WEDNESDAY, DayOfWeek.THURSDAY, DayOfWeek.FRIDAY -> true
    DayOfWeek.SATURDAY, DayOfWeek.SUNDAY -> false
}

/**
 * Minutes are not wrapped at 60. For example, 75 minutes 5 seconds gives "75:05".
 */
fun Duration.toMMSS(): String {
    val minutes = toMinutes()
    val seconds = minus(minutes, ChronoUnit.MINUTES).seconds

    return "%02d:%02d".format(minutes, seconds)
}

/**
 * Gives whole hours and the leftover minutes, so 90 minutes becomes "01:30".
 */
fun Duration.toHHMM(): String {
    val minutes = toHours()
    val seconds = toMinutesPart()

    return "%02d:%02d".format(minutes, seconds)
}

/**
 * Same split as toHHMM with unit letters, so 90 minutes becomes "01h:30m".
 */
fun Duration.toHHhMMm(): String {
    val minutes = toHours()
    val seconds = toMinutesPart()

    return "%02dh:%02dm".format(minutes, seconds)
}

/**
 * Compares the calendar date with today in the device's default zone.
 */
val LocalDateTime.isToday: Boolean get() = this.toLocalDate() == LocalDate.now()

val LocalDate.isToday: Boolean get() = this == LocalDate.now()

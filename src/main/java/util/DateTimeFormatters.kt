/*
 * Holds pattern strings and builds one DateTimeFormatter per pattern on first access. Each
 * formatter is kept in a private nullable field, and every later read returns that same instance.
 * The formatters use no explicit locale, so ofPattern uses the default locale at creation time,
 * and a cached formatter keeps that locale afterwards. DateTimeFormatter is immutable, so one
 * instance can be reused for any number of formatting calls.
 */
package util

import java.time.format.DateTimeFormatter

object DateTimeFormatters {

    /**
     * "d" prints the day without zero padding and "MMMM" prints the full month name, so day 5
     * gives "5" followed by the spelled-out month and the four-digit year.
     */
    const val DATE_LONG_MONTH_DAY_YEAR_PATTERN = "d MMMM yyyy"
    /**
     * Neither field is padded, so day 5 of month 3 prints "5/3" and day 12 of month 11 prints
     * "12/11".
     */
    const val SHORT_DATE_MONTH_PATTERN = "d/M"
    /**
     * "EEEE" gives the full weekday name, while "EEE" in the short title pattern gives its
     * abbreviated form.
     */
    const val DAY_TITLE_PATTERN = "EEEE"
    /**
     * "dd" pads the day to two digits, so day 5 prints "05", unlike the "d" used in the other
     * patterns.
     */
    const val DAY_DATE_MONTH_TITLE_PATTERN = "EEEE dd MMMM"
    const val DAY_DATE_MONTH_SHORT_TITLE_PATTERN = "EEE d MMM"
    const val DATE_DAY_TITLE_PATTERN = "MMM d, yyyy"
    const val DATE_MONTH_DAY_YEAR_TITLE_PATTERN = "d MMM yyyy"
    const val DATE_MONTH_PATTERN = "d MMM"
    /**
     * "HH" is the 24-hour clock from 00 to 23, so 2:05 pm prints "14:05".
     */
    const val TIME_HOUR_MIN_PATTERN = "HH:mm"

    /**
     * A null value means the formatter has not been built yet. The matching getter fills the field
     * on first read and never resets it.
     */
    private var hourMinuteFormatter: DateTimeFormatter? = null
    private var dayFormatter: DateTimeFormatter? = null
    private var dayInMonthFormatter: DateTimeFormatter? = null
    private var _dayDateInMonth: DateTimeFormatter? = null
    private var _dayDateInMonthShort: DateTimeFormatter? = null
    private var monthDateYear: DateTimeFormatter? = null
    private var monthDayDateYear: DateTimeFormatter? = null
    private var monthLongDayDateYear: DateTimeFormatter? = null
    private var _dateTimeExport: DateTimeFormatter? = null
    private var _yearMonth: DateTimeFormatter? = null
    private var _dateMonthTime: DateTimeFormatter? = null
    private var _shortFullDate: DateTimeFormatter? = null
    private var shortDateFormatter: DateTimeFormatter? = null

    /**
     * Builds the formatter only while the cache is null. Every later call returns the stored
     * instance.
     */
    val time: DateTimeFormatter
        get() {
            if (hourMinuteFormatter == null) {
                hourMinuteFormatter = DateTimeFormatter.ofPattern(TIME_HOUR_MIN_PATTERN)
            }
            return hourMinuteFormatter!!
        }

    val day: DateTimeFormatter
        get() {
            if (dayFormatter == null) {
                dayFormatter = DateTimeFormatter.ofPattern(DAY_TITLE_PATTERN)
            }
            return dayFormatter!!
        }

    val dateInMonth: DateTimeFormatter
        get() {
            if (dayInMonthFormatter == null) {
                dayInMonthFormatter = DateTimeFormatter.ofPattern(DATE_MONTH_PATTERN)
            }
            return dayInMonthFormatter!!
        }

    val dayDateInMonth: DateTimeFormatter
        get() {
            if (_dayDateInMonth == null) {
                _dayDateInMonth = DateTimeFormatter.ofPattern(DAY_DATE_MONTH_TITLE_PATTERN)
            }
            return _dayDateInMonth!!
        }

    val dayDateInMonthShort: DateTimeFormatter
        get() {
            if (_dayDateInMonthShort == null) {
                _dayDateInMonthShort = DateTimeFormatter.ofPattern(DAY_DATE_MONTH_SHORT_TITLE_PATTERN)
            }
            return _dayDateInMonthShort!!
        }

    val monthDateInYear: DateTimeFormatter
        get() {
            if (monthDateYear == null) {
                monthDateYear = DateTimeFormatter.ofPattern(DATE_DAY_TITLE_PATTERN)
            }
            return monthDateYear!!
        }

    val monthDayYearDate: DateTimeFormatter
        get() {
            if (monthDayDateYear == null) {
                monthDayDateYear = DateTimeFormatter.ofPattern(DATE_MONTH_DAY_YEAR_TITLE_PATTERN)
            }
            return monthDayDateYear!!
        }

    val longMonthDayYearDate: DateTimeFormatter
        get() {
            if (monthLongDayDateYear == null) {
                monthLongDayDateYear = DateTimeFormatter.ofPattern(DATE_LONG_MONTH_DAY_YEAR_PATTERN)
            }
            return monthLongDayDateYear!!
        }

    /**
     * Puts dashes in the date and dots in the time, so 9:30:15 prints as "09.30.15" after the
     * date, and the result contains no colons.
     */
    const val DATE_TIME_EXPORT_PATTERN = "yyyy-MM-dd HH.mm.ss"
    val dateTimeExport: DateTimeFormatter
        get() {
            if (_dateTimeExport == null) {
                _dateTimeExport = DateTimeFormatter.ofPattern(DATE_TIME_EXPORT_PATTERN)
            }
            return _dateTimeExport!!
        }

    /**
     * Prints the four-digit year and the zero-padded month, so month 3 becomes "03" after the year
     * and a dash.
     */
    const val YEAR_MONTH_PATTERN = "yyyy-MM"
    val yearMonth: DateTimeFormatter
        get() {
            if (_yearMonth == null) {
                _yearMonth = DateTimeFormatter.ofPattern(YEAR_MONTH_PATTERN)
            }
            return _yearMonth!!
        }

    /**
     * Pads the day to two digits and adds the abbreviated month name and the 24-hour time.
     */
    const val DATE_MONTH_TIME = "dd MMM HH:mm"
    val dateMonthTime: DateTimeFormatter
        get() {
            if (_dateMonthTime == null) {
                _dateMonthTime = DateTimeFormatter.ofPattern(DATE_MONTH_TIME)
            }
            return _dateMonthTime!!
        }

    /**
     * Prints a two-digit year, then a two-digit month and day with no separators: always six
     * digits.
     */
    const val SHORT_FULL_PATTERN = "yyMMdd"
    val shortFullDate: DateTimeFormatter
        get() {
            if (_shortFullDate == null) {
                _shortFullDate = DateTimeFormatter.ofPattern(SHORT_FULL_PATTERN)
            }
            return _shortFullDate!!
        }

    /**
     * Backed by SHORT_DATE_MONTH_PATTERN, so it yields unpadded day/month text such as "5/3".
     */
    val shortDate: DateTimeFormatter
        get() {
            if (shortDateFormatter == null) {
                shortDateFormatter = DateTimeFormatter.ofPattern(SHORT_DATE_MONTH_PATTERN)
            }
            return shortDateFormatter!!
        }
}

/*
 * Formats observation timestamps into a short day-and-month label and a 24-hour clock label, with
 * fallbacks for a missing value.
 */
package observations.util

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class ObsTimeFormatter {

    private val dateFormatPattern = "EE d MMM"
    private val timeFormatPattern = "HH:mm"
    private val dateFormatter = DateTimeFormatter.ofPattern(dateFormatPattern)
    private val timeFormatter = DateTimeFormatter.ofPattern(timeFormatPattern)
    /**
     * Captured on first use and then kept for the formatter's lifetime.
     */
    private val todayDate: LocalDateTime by lazy { LocalDateTime.now() }

    fun getDateString(date: LocalDateTime?): String = dateFormatter.format(date ?: todayDate)

    fun getTimeString(date: LocalDateTime?): String = date?.let { timeFormatter.format(date)} ?: "    "
}

/*
 * Each call builds a new formatter showing short weekday, day of month, abbreviated month and
 * four-digit year.
 */
package events.shared.select_calendar_dialog

import java.time.format.DateTimeFormatter

internal val DateFormatProvider = { DateTimeFormatter.ofPattern("EE d MMM yyyy") }

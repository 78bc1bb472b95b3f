/*
 * Parses strings in the pattern EEE MMM dd HH:mm:ss z yyyy into a zoned date-time, printing the
 * error and returning null on failure.
 */
package custom.serialization

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

fun parseDateTime(dateString: String): ZonedDateTime? {
    return try {
        val formatter = DateTimeFormatter.ofPattern(
            "EEE MMM dd HH:mm:ss z yyyy"
        )
        ZonedDateTime.parse(dateString, formatter)
    } catch (e: DateTimeParseException) {
        println("Error parsing date: ${e.message}")
        null
    }
}

/**
 * Keeps the same instant and shifts the wall-clock fields to the device's default zone.
 */
fun convertToLocalTimeZone(dateTime: ZonedDateTime): LocalDateTime =
    dateTime.withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime()

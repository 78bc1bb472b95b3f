/*
 * Models one event booking slot for kotlinx.serialization, reading the start_isodate, start_time
 * and end_time keys into java.time values through string serializers.
 */
package events.models

import custom.serialization.LocalDateAsStringSerializer
import custom.serialization.LocalTimeAsStringSerializer
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id and date must be present when decoding; missing time keys fall back to null.
 */
@Serializable
data class EventBookingTime(
    val id: String,
    @SerialName("start_isodate") @Serializable(with = LocalDateAsStringSerializer::class) val date: LocalDate,
    @SerialName("start_time") @Serializable(with = LocalTimeAsStringSerializer::class) val startTime: LocalTime? = null,
    @SerialName("end_time") @Serializable(with = LocalTimeAsStringSerializer::class) val endTime: LocalTime? = null
)

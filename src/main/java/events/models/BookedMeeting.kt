/*
 * Holds one booked meeting as a serializable record, and exposes it as a booking overview item
 * keyed by its kid id; dates and times are written as strings through custom serializers.
 */
package events.models

import custom.serialization.LocalDateAsStringSerializer
import custom.serialization.LocalDateTimeAsStringSerializer
import custom.serialization.LocalTimeAsStringSerializer
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * When no kidId is supplied, each construction generates a fresh random UUID string, so two
 * otherwise identical meetings compare unequal.
 */
@Serializable
data class BookedMeeting(
    val type: String,
    val eventTimeId: String,
    val kidId: String = UUID.randomUUID().toString(),
    val name: String,
    val departmentName: String?,
    val imageUrl: String? = null,
    @Serializable(with = LocalDateAsStringSerializer::class)
    val date: LocalDate,
    @Serializable(with = LocalTimeAsStringSerializer::class)
    val startTime: LocalTime,
    @Serializable(with = LocalTimeAsStringSerializer::class)
    val endTime: LocalTime,
    val message: String?,
    val messageBy: String? = null,
    @Serializable(with = LocalDateTimeAsStringSerializer::class)
    val messageAt: LocalDateTime? = null,
    val isSeparateChild: Boolean = false,
) : BookingOverviewItem {

    /**
     * Null, empty or whitespace-only messages all count as absent, so " " gives false.
     */
    val hasMessage get() = !message.isNullOrBlank()
    /**
     * The overview id is the kidId, so it inherits any randomly generated default.
     */
    override val id get() = kidId
}

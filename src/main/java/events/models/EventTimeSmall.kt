/*
 * Holds one event's timing and booking details: the kid and role ids it is booked for, its start
 * and stop dates, its start and end times, and its id. Every field is nullable and defaults to
 * null, so keys missing from the JSON decode as null. Dates and times are read and written as
 * strings by custom serializers.
 */
package events.models

import android.os.Parcelable
import custom.serialization.LocalDateAsStringSerializer
import custom.serialization.LocalTimeAsStringSerializer
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class EventTimeSmall(
    @SerialName("booked_for_kids_ids") val bookedForKidsIds: List<String>? = null,
    @SerialName("booked_for_roles_ids") val bookedForRolesIds: List<String>? = null,
    @SerialName("start_isodate") @Serializable(with = LocalDateAsStringSerializer::class) val startDate: LocalDate? = null,
    @SerialName("stop_isodate") @Serializable(with = LocalDateAsStringSerializer::class) val stopDate: LocalDate? = null,
    @SerialName("start_time") @Serializable(with = LocalTimeAsStringSerializer::class) val startTime: LocalTime? = null,
    @SerialName("end_time") @Serializable(with = LocalTimeAsStringSerializer::class) val endTime: LocalTime? = null,
    @SerialName("id") val id: String? = null,
) : Parcelable

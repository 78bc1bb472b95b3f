/*
 * Carries calendar subscription settings, with optional department, kid and event-type filters,
 * for passing in a Parcel or in serialized form.
 */
package events.models

import android.os.Parcelable
import custom.serialization.LocalDateAsStringSerializer
import java.time.LocalDate
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Fields missing from decoded input take their defaults, so startDate becomes today, and it is
 * written as a string.
 */
@Parcelize
@Serializable
data class EventsCalendarSubscriptionData(
    val schoolId: String = "",
    val departmentIds: List<String>? = null,
    val kidIds: List<String>? = null,
    val eventTypes: List<String>? = null,
    val isStaff: Boolean = false,
    @Serializable(with = LocalDateAsStringSerializer::class) val startDate: LocalDate = LocalDate.now(),
    val url: String? = null
): Parcelable

/*
 * Holds one booked-event message that is both serializable with kotlinx.serialization and a
 * Parcelable. Its date and time fields go through custom string serializers, and it appears in
 * booking overviews as a BookingOverviewItem.
 */
package events.models

import android.os.Parcelable
import custom.serialization.LocalDateAsStringSerializer
import custom.serialization.LocalDateTimeAsStringSerializer
import custom.serialization.LocalTimeAsStringSerializer
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.UUID
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Only type and departmentName have no default. kidId and eventTimeId default to a new random UUID
 * on each construction or on decoding input that lacks them, so such instances get distinct ids.
 */
@Parcelize
@Serializable
data class BookedMessage(
    val type: String,
    val kidId: String = UUID.randomUUID().toString(),
    val name: String = "!Missing",
    val eventTimeId: String = UUID.randomUUID().toString(),
    val departmentName: String?,
    val imageUrl: String? = null,
    val message: String? = null,
    @Serializable(with = LocalDateAsStringSerializer::class) val cancelledAt: LocalDate? = null,
    @Serializable(with = LocalDateAsStringSerializer::class) val rebookedTo: LocalDate? = null,

    @Serializable(with = LocalDateAsStringSerializer::class) val date: LocalDate? = null,
    @Serializable(with = LocalTimeAsStringSerializer::class) val startTime: LocalTime? = null,
    @Serializable(with = LocalTimeAsStringSerializer::class) val endTime: LocalTime? = null,
    val messageBy: String? = null,
    @Serializable(with = LocalDateTimeAsStringSerializer::class) val messageAt: LocalDateTime? = null,
    val numberOfComments: Int = 1,
    val allowComments: Boolean = false

): BookingOverviewItem, Parcelable {
    /**
     * The overview id is eventTimeId, so messages for the same event time share an id.
     */
    override val id: String
        get() = eventTimeId
}

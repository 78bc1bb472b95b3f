/*
 * Holds one canceled meeting for a kid as a serializable booking overview item, with both dates
 * written as strings by a custom serializer.
 */
package events.models

import custom.serialization.LocalDateAsStringSerializer
import java.time.LocalDate
import kotlinx.serialization.Serializable

@Serializable
data class CanceledMeeting(
    val type: String,
    val kidId: String,
    val name: String,
    val departmentName: String?,
    val imageUrl: String? = null,
    val message: String? = null,
    @Serializable(LocalDateAsStringSerializer::class) val cancelledAt: LocalDate? = null,
    @Serializable(LocalDateAsStringSerializer::class) val rebookedTo: LocalDate? = null
): BookingOverviewItem {

    /**
     * Reuses kidId, so two cancellations for the same kid share one id.
     */
    override val id: String
        get() = kidId

    /**
     * Null, empty or whitespace-only messages all give false.
     */
    val hasMessage: Boolean
        get() = !message.isNullOrBlank()
}

/*
 * Holds a serializable summary of replies, keyed by event time and group info ids, with counts and
 * participant lists for the accepted, declined, not-replied and has-message groups, plus when a
 * reminder was last sent.
 */
package events.models

import custom.serialization.LocalDateTimeAsStringSerializer
import java.time.LocalDateTime
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each one as optional and fills any
 * missing key with an empty string or list, zero, or null.
 */
@Serializable
data class EventRequiresResponseOverviewData(
    val eventTimeId: String = "",
    val eventGroupInfoId: String = "",
    val departmentIds: List<String> = emptyList(),

    val acceptedCount: Int = 0,
    val declinedCount: Int = 0,
    val notRepliedCount: Int = 0,
    val hasMessageCount: Int = 0,

    val acceptedParticipants: List<EventRequiresResponseOverviewUserData> = emptyList(),
    val declinedParticipants: List<EventRequiresResponseOverviewUserData> = emptyList(),
    val notRepliedParticipants: List<EventRequiresResponseOverviewUserData> = emptyList(),
    val hasMessageParticipants: List<EventRequiresResponseOverviewUserData> = emptyList(),

    @Serializable(with = LocalDateTimeAsStringSerializer::class) val lastReminderSent: LocalDateTime? = null,
)

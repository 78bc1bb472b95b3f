package events.models

import custom.serialization.LocalDateTimeAsStringSerializer
import java.time.LocalDateTime
import kotlinx.serialization.Serializable

/**
 * Read overview of an event that needs no response: who has and has not read it.
 */
@Serializable
data class EventNoResponseOverviewData(
    val eventTimeId: String = "",
    val eventGroupInfoId: String = "",
    val departmentIds: List<String> = emptyList(),

    val allCount: Int = 0,
    val readCount: Int = 0,
    val unreadCount: Int = 0,

    val allUsers: List<EventNoResponseOverviewUserData> = emptyList(),
    val readUsers: List<EventNoResponseOverviewUserData> = emptyList(),
    val unreadUsers: List<EventNoResponseOverviewUserData> = emptyList(),

    @Serializable(with = LocalDateTimeAsStringSerializer::class) val lastReminderSent: LocalDateTime? = null,
)

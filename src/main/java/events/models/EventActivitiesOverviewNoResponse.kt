package events.models

import custom.serialization.LocalDateTimeAsStringSerializer
import java.time.LocalDateTime
import kotlinx.serialization.Serializable

/**
 * Overview of an activity without responses: the kids added as present, and who has read it.
 */
@Serializable
data class EventActivitiesOverviewNoResponse(
    val eventTimeId: String = "",
    val eventGroupInfoId: String = "",
    val departmentIds: List<String> = emptyList(),

    val presentKidsCount: Int = 0,
    val readCount: Int = 0,
    val unreadCount: Int = 0,

    val presentKids: List<EventRequiresResponseOverviewUserData> = emptyList(),
    val readUsers: List<EventNoResponseOverviewUserData> = emptyList(),
    val unreadUsers: List<EventNoResponseOverviewUserData> = emptyList(),

    @Serializable(with = LocalDateTimeAsStringSerializer::class) val lastReminderSent: LocalDateTime? = null,
) {
    /** Tab counts in tab order: present kids, read, unread. */
    fun toTabCounts(): List<Int> = listOf(presentKidsCount, readCount, unreadCount)
}

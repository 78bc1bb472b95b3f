package events.models

import kotlinx.serialization.Serializable

/**
 * The staff overview of a bookable meeting group, one list per overview tab.
 */
@Serializable
data class BookingOverview(
    val bookedMeetings: List<BookedMeeting> = emptyList(),
    val freeTimes: List<FreeTime> = emptyList(),
    val kidsNotBooked: List<KidNotBooked> = emptyList(),
    val messages: List<BookedMessage> = emptyList(),
    val canceledMeetings: List<CanceledMeeting> = emptyList(),
)

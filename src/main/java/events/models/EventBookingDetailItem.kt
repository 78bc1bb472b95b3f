/*
 * Holds the full detail of one event booking as a kotlinx-serializable value. Custom serializers
 * convert its date fields to and from strings, and a computed property reduces the optional
 * booking overview to four counts.
 */
package events.models

import custom.serialization.LocalDateAsStringSerializer
import custom.serialization.LocalDateTimeAsStringSerializer
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import model.FileJson
import model.LocationJson
import model.TagJson

/**
 * Only eventGroupInfoId, departmentIds, eventDate and createdAt lack defaults, so input missing
 * any of them fails to decode. tabcounts has no backing field, so it is not serialized. With a
 * null bookingOverview it gives [0, 0, 0, 0]; with 3 booked meetings, 2 messages and the other
 * lists empty it gives [3, 0, 0, 2].
 */
@Serializable
data class EventBookingDetailItem(
 val eventGroupInfoId:String,
 val departmentIds:List<String>,
 val topic:String? = null,
 val content:String? = null,
 @Serializable(LocalDateAsStringSerializer::class)
 val eventDate: LocalDate,
 val times:List<EventBookingTime> = emptyList(),
 val files:List<FileJson>? = null,
 val tags:List<TagJson>? = null,
 val location:LocationJson? = null,
 val eventResponsible:List<EventResponsible> = emptyList(),
 @Serializable(LocalDateTimeAsStringSerializer::class)
 val publishDate:LocalDateTime? = null,
 val publisherName:String? = null,
 val publisherImage:String? = null,
 @Serializable(LocalDateTimeAsStringSerializer::class)
 val createdAt:LocalDateTime,
 val languageCode:String?=null,
 val bookingOverview: BookingOverview? = null,
 val isOwner:Boolean = false,
 val allowSeparateBooking:Boolean? = null,
 val separateBookingKidIds:List<String>? = null,
 val alreadyBooked: AlreadyBooked? = null,
 val allowComments:Boolean? = null,
 val specificRoleIds:List<String>? = null,
 val blogPostId:String? = null,
){
 // Counts per overview tab: booked meetings, free times, kids not booked, messages
 val tabcounts:List<Int>
  get() = if(bookingOverview == null) List(4){0} else listOf<Int>(
   bookingOverview.bookedMeetings.size,
   bookingOverview.freeTimes.size,
   bookingOverview.kidsNotBooked.size,
   bookingOverview.messages.size
  )
}

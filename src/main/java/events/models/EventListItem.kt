/*
 * Read-only contract for one event row that can be passed as a Parcelable; implementers must
 * always supply the non-null members such as id, eventGroupInfoId and eventDate, while the rest
 * may be null.
 */
package events.models

import android.os.Parcelable
import java.time.LocalDate
import java.time.LocalDateTime
import model.TagInterface

interface EventListItem : Parcelable{
    val id: String
    val eventGroupInfoId: String
    val topic: String?
    val eventTimeId: String?
    val eventDate: LocalDate
    val tag: TagInterface?
    val isFavourite: Boolean
    val isRead: Boolean
    val isFileAttached: Boolean
    val onlyStaff: Boolean
    val hasComments: Boolean
    val bookingStatus: String?
    val eventType: EventType?
    val stopDate: LocalDate?
    val userRoleId: String?

    val kidFullName: String?
    val kidImageUrl: String?
    val isImportant: Boolean
    /**
     * Nullable, so having no time data stays distinct from an empty list.
     */
    val times: List<TimeSpan>?
    val createdAt: LocalDateTime?
    val content: String?
}

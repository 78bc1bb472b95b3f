/*
 * Defines the read-only shape of an event that Parcelable implementations must supply, covering
 * content, audience, dates, publishing targets and per-user state. It adds no methods beyond
 * Parcelable, so each implementing class decides how these values are stored and written to a
 * Parcel.
 */
package events.models

import android.os.Parcelable
import documentation.models.PublishAs
import enums.ArchiveState
import java.time.LocalDate
import model.Author
import model.DepartmentSubClass
import model.FileInterface
import model.KidSubClassKotlin
import model.Location
import model.SchoolSubClass
import model.TagParseClass
import model.UserRole

interface EventInterface: Parcelable {
    val id: String?
    val topic: String?
    val content: String?
    val eventType: EventType?
    val eventFor: EventFor?
    val locationInterface : Location?
    val author: Author?
    val tags: List<TagParseClass>
    val publishDate: LocalDate?
    val editedDate: LocalDate?
    val school: SchoolSubClass?
    val files: List<FileInterface>
    val archiveState: ArchiveState?
    val languageCode: String?
    val schoolName: String?
    val schoolDisplayName: String?
    val maxParticipants: Int?
    val isStaffOnly: Boolean
    /**
     * isStaffOnly, isArchived, isFavourite and isRead are plain Booleans, while archiveState is
     * nullable and separate.
     */
    val familyId: String?
    val isArchived: Boolean
    val isFavourite: Boolean
    val isRead: Boolean
    val pinnedToBannerUntil: LocalDate?
    val poster: UserRole?
    val eventDate: LocalDate?
    val selectedDates: List<LocalDate>
    val timeSpan: TimeSpan?
    val stopDate: LocalDate?
    val publishAs: PublishAs
    /**
     * Both audience lists are nullable, unlike departments.
     */
    val publishToKid: List<KidSubClassKotlin>?
    val publishToRole: List<UserRole>?
    val departments: List<DepartmentSubClass>
    val specificRoleIds: List<String>?
}

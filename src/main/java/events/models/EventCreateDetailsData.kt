/*
 * Holds an editable event that can start from an existing EventInterface, copy all its properties
 * and override any of them by name, and can be sent through an Android Parcel. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor reads them back in exactly that
 * order. Every nullable enum, TimeSpan, role list, kid list and maxParticipants gets a 0/1
 * presence int first, and every list gets a count first. Adding or moving a property means
 * changing both methods at the same position. The companion builds a placeholder event with
 * default text and today's date.
 */
package events.models

import android.os.Parcel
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

/**
 * Every default reads from origin. So EventCreateDetailsData(origin = e) copies e, and adding
 * topic = "x" replaces only the topic while origin stays stored and is parcelled too. When origin
 * is null, lists default to empty, booleans to false and publishAs to PublishAs.Self; the other
 * properties stay null.
 */
data class EventCreateDetailsData(
    val origin: EventInterface? = null,
    override val id: String? =  origin?.id,
    override val familyId: String? = origin?.familyId,
    override val poster: UserRole? = origin?.poster,
    override val author: Author? = origin?.author,
    override val eventType: EventType? = origin?.eventType,
    override val eventFor: EventFor? = origin?.eventFor,
    override val topic: String? = origin?.topic,
    override val content: String? = origin?.content,
    override val locationInterface: Location? = origin?.locationInterface,
    override val eventDate: LocalDate? = origin?.eventDate,
    override val stopDate: LocalDate? = origin?.stopDate,
    override val publishDate: LocalDate? = origin?.publishDate,
    override val editedDate: LocalDate? = origin?.editedDate,
    override val timeSpan: TimeSpan? = origin?.timeSpan,
    override var selectedDates: List<LocalDate> = origin?.selectedDates ?: listOf(),
    override var files: List<FileInterface> = origin?.files ?: listOf(),
    override val departments: List<DepartmentSubClass> = origin?.departments ?: listOf(),
    override val tags: List<TagParseClass> = origin?.tags ?: listOf(),
    override val publishAs: PublishAs = origin?.publishAs ?: PublishAs.Self,
    override val languageCode: String? = origin?.languageCode,
    override val school: SchoolSubClass? = origin?.school,
    override val schoolName: String? = origin?.schoolName,
    override val schoolDisplayName: String? = origin?.schoolDisplayName,
    override val publishToRole: List<UserRole>? = origin?.publishToRole,
    override val publishToKid: List<KidSubClassKotlin>? = origin?.publishToKid,
    override val pinnedToBannerUntil: LocalDate? = origin?.pinnedToBannerUntil,
    override val isStaffOnly: Boolean = origin?.isStaffOnly ?: false,
    override val isArchived: Boolean = origin?.isArchived ?: false,
    override val archiveState: ArchiveState? = origin?.archiveState,
    override val isRead: Boolean = origin?.isRead ?: false,
    override val isFavourite: Boolean = origin?.isFavourite ?: false,
    override val maxParticipants: Int? = origin?.maxParticipants,
    override val specificRoleIds: List<String>? = origin?.specificRoleIds,
    ): Parcelable, EventInterface {

        // The arguments are positional, so their order must match both the primary constructor's
        // parameters and the write order in writeToParcel. One misplaced read shifts every later
        // value and corrupts the result.
        constructor(parcel: Parcel) : this(
            parcel.readParcelable(EventCreateDetailsData::class.java.classLoader),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(EventCreateDetailsData::class.java.classLoader),
            parcel.readParcelable(EventCreateDetailsData::class.java.classLoader),
            if (parcel.readInt() == 0) null else EventType.valueOf(parcel.readString()!!),
            if (parcel.readInt() == 0) null else EventFor.valueOf(parcel.readString()!!),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(EventCreateDetailsData::class.java.classLoader),
            parcel.readSerializable() as LocalDate?,
            parcel.readSerializable() as LocalDate?,
            parcel.readSerializable() as LocalDate?,
            parcel.readSerializable() as LocalDate?,
            if (parcel.readInt() == 0) null else TimeSpan.CREATOR.createFromParcel(parcel),
            mutableListOf<LocalDate>().apply {
                // The range end calls readInt once, so the count is read once and then that many
                // dates follow. For example, a written count of 2 leads to two readSerializable
                // calls.
                for (i in 0 until parcel.readInt()) {
                    add(parcel.readSerializable() as LocalDate)
                }
            },
            mutableListOf<FileInterface>().apply {
                for (i in 0 until parcel.readInt()) {
                    // The !! turns a null element in the stream into a NullPointerException
                    // instead of a null inside a non-null list.
                    add(parcel.readParcelable(EventCreateDetailsData::class.java.classLoader)!!)
                }
            },
            mutableListOf<DepartmentSubClass>().apply {
                for (i in 0 until parcel.readInt()) {
                    add(parcel.readParcelable(EventCreateDetailsData::class.java.classLoader)!!)
                }
            },
            mutableListOf<TagParseClass>().apply {
                for (i in 0 until parcel.readInt()) {
                    add(parcel.readParcelable(EventCreateDetailsData::class.java.classLoader)!!)
                }
            },
            parcel.readParcelable(EventCreateDetailsData::class.java.classLoader)!!,
            parcel.readString(),
            parcel.readParcelable(EventCreateDetailsData::class.java.classLoader),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else {
                mutableListOf<UserRole>().apply {
                    for (i in 0 until parcel.readInt()) {
                        add(parcel.readParcelable(EventCreateDetailsData::class.java.classLoader)!!)
                    }
                }
            },
            if (parcel.readInt() == 0) null else {
                mutableListOf<KidSubClassKotlin>().apply {
                    for (i in 0 until parcel.readInt()) {
                        add(parcel.readParcelable(EventCreateDetailsData::class.java.classLoader)!!)
                    }
                }
            },
            parcel.readSerializable() as LocalDate?,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else ArchiveState.valueOf(parcel.readString()!!),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.createStringArrayList()
        )
        companion object {
            // @JvmField exposes CREATOR as a static field of the class, which is where Android's
            // Parcelable mechanism looks for the creator.
            @JvmField
            val CREATOR: Parcelable.Creator<EventCreateDetailsData> = Creator()

            // The result has no origin, so id, familyId, author and similar properties stay null.
            // A null eventType falls back to EventType.INFORMATION. LocalDate.now() is called
            // separately for eventDate and the TimeSpan start. publishToRole and publishToKid are
            // empty lists rather than null, so they parcel as flag 1 with size 0.
            fun returnEventDataClass(
                eventType: EventType?,
            ): EventInterface {
                return EventCreateDetailsData(
                    eventType = eventType ?: EventType.INFORMATION,
                    topic = "no topic",
                    content = "no content",
                    eventDate = LocalDate.now(),
                    timeSpan = TimeSpan(LocalDate.now(), null, null),
                    selectedDates = listOf(),
                    files = listOf(),
                    departments = listOf(),
                    tags = listOf(),
                    publishAs = PublishAs.Self,
                    publishToRole = listOf(),
                    publishToKid = listOf(),
                    isRead = true,
                    isFavourite = false
                )
            }
        }

        // createFromParcel hands off to the Parcel constructor. newArray returns an all-null array
        // of the requested size for the Parcelable framework to fill.
        class Creator : Parcelable.Creator<EventCreateDetailsData> {
            override fun createFromParcel(parcel: Parcel): EventCreateDetailsData {
                return EventCreateDetailsData(parcel)
            }

            override fun newArray(size: Int): Array<EventCreateDetailsData?> {
                return arrayOfNulls(size)
            }
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(origin, flags)
        parcel.writeString(id)
        parcel.writeString(familyId)
        parcel.writeParcelable(poster, flags)
        parcel.writeParcelable(author, flags)
        // Presence flag first, then the enum name. The reader mirrors this, using valueOf on the
        // name.
        if (eventType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(eventType.name)
        }
        if (eventFor == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(eventFor!!.name)
        }
        parcel.writeString(topic)
        parcel.writeString(content)
        parcel.writeParcelable(locationInterface, flags)
        parcel.writeSerializable(eventDate)
        parcel.writeSerializable(stopDate)
        parcel.writeSerializable(publishDate)
        parcel.writeSerializable(editedDate)
        // The TimeSpan is written inline with its own writeToParcel rather than writeParcelable,
        // so no class name is stored. That is why the reader calls TimeSpan.CREATOR directly.
        if (timeSpan == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            timeSpan!!.writeToParcel(parcel, flags)
        }
        // Each list is written as its size followed by its items, and the reader loops that many
        // times. An empty list writes only the 0.
        parcel.writeInt(selectedDates.size)
        for (item in selectedDates) {
            parcel.writeSerializable(item)
        }
        parcel.writeInt(files.size)
        for (item in files) {
            parcel.writeParcelable(item, flags)
        }
        parcel.writeInt(departments.size)
        for (item in departments) {
            parcel.writeParcelable(item, flags)
        }
        parcel.writeInt(tags.size)
        for (item in tags) {
            parcel.writeParcelable(item, flags)
        }
        // publishAs is non-null by type, and the reader relies on that with !!.
        parcel.writeParcelable(publishAs, flags)
        parcel.writeString(languageCode)
        parcel.writeParcelable(school, flags)
        parcel.writeString(schoolName)
        parcel.writeString(schoolDisplayName)
        // A null list writes only 0. A list writes 1, then its size, then its items. For a list of
        // three roles that is 1, 3 and three parcelables.
        if (publishToRole == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(publishToRole!!.size)
            for (item in publishToRole!!) {
                parcel.writeParcelable(item, flags)
            }
        }
        if (publishToKid == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(publishToKid!!.size)
            for (item in publishToKid!!) {
                parcel.writeParcelable(item, flags)
            }
        }
        parcel.writeSerializable(pinnedToBannerUntil)
        // The booleans are stored as 1 or 0 because the reader compares the int to 0.
        parcel.writeInt(if (isStaffOnly) 1 else 0)
        parcel.writeInt(if (isArchived) 1 else 0)
        if (archiveState == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(archiveState!!.name)
        }
        parcel.writeInt(if (isRead) 1 else 0)
        parcel.writeInt(if (isFavourite) 1 else 0)
        // The value int is written only when the flag is 1. The reader reads a second int only
        // after seeing a non-zero flag.
        if (maxParticipants == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(maxParticipants)
        }
        parcel.writeStringList(specificRoleIds)
    }

    // Returns 0, which declares that the contents include no special objects such as file
    // descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Checks only whether the files list has at least one entry. It does not look at what the
    // entries contain.
    fun hasAttachment(): Boolean {
        return files.isNotEmpty()
    }
}

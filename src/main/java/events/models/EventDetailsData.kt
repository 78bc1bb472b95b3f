/*
 * Holds the full details of one event as an immutable value that can travel in two forms.
 * kotlinx.serialization turns it to and from text, with the two date serializers handling the
 * java.time fields. A hand-written Parcelable implementation flattens it into an Android Parcel.
 * writeToParcel and Creator.createFromParcel must handle the same fields in the same order with
 * the same markers, because a Parcel carries no field names and each read simply takes the next
 * value. Nested objects delegate to their own writeToParcel or CREATOR, so their layouts must stay
 * matched too; adding a field means changing the constructor, the write sequence, the read
 * sequence and the final constructor call at matching positions.
 */
package events.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import custom.serialization.LocalDateAsStringSerializer
import custom.serialization.LocalDateTimeAsStringSerializer
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import model.FileJson
import model.LocationJson
import model.TagJson

/**
 * Constructor defaults apply only when a value is absent, whether during JSON decoding or in a
 * direct call. kidName's default is computed from type, which Kotlin allows because type is
 * declared earlier: a BOOK_MEETING event without a kid name gets the placeholder text, and every
 * other type gets null. eventDate has no default, so every source must supply it.
 */
@Serializable
data class EventDetailsData(
    val eventTimeId: String? = null,
    val eventGroupInfoId: String = "",
    val departmentIds: List<String> = listOf(),
    val type: EventType = EventType.INFORMATION,
    val topic: String? = null,
    val content: String? = null,
    val languageCode: String? = null,
    @Serializable(with = LocalDateAsStringSerializer::class)
    val eventDate: LocalDate,
    @Serializable(with = LocalDateAsStringSerializer::class)
    val stopDate: LocalDate? = null,
    val times: List<EventTimeSmall?>? = null,
    val comments: List<EventComment>? = null,
    val files: List<FileJson>? = null,
    val tags: List<TagJson>? = null,
    val location: LocationJson? = null,
    val isFavourite: Boolean = false,
    val bookingStatus: String? = null,
    val onlyStaff: Boolean? = null,
    val publisherName: String? = null,
    val publisherImage: String? = null,
    @Serializable(with = LocalDateTimeAsStringSerializer::class)
    val publishDate: LocalDateTime? = null,
    val eventFor: EventFor? = null,
    val ownParticipantsData: ParticipantsData? = null,
    val isPinned: Boolean? = null,
    val hasMultipleTimes: Boolean = false,
    val isRecurring: Boolean = false,
    val statusSummary: StatusSummary? = null,
    val placesLeft: Int? = null,
    val eventResponsible: List<EventResponsible>? = null,
    val presentGuardians: List<EventResponsible>? = null,
    val kidId: String? = null,
    val kidName: String? = if (type == EventType.BOOK_MEETING) "!Missing KidName" else null,
    val kidImageUrl: String? = null,
    val changedFiles: Boolean = false,
    val isOwner: Boolean = false,
    val separateBookingKidIds: List<String>? = null,
    val allowSeparateBooking: Boolean? = null,
    val allowComments: Boolean? = null,
    val specificRoleIds: List<String>? = null,
) : Parcelable {
    // Returns 0 because no file descriptors are written into the parcel.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null and readString gives null back, so nullable strings need no
        // separate presence marker.
        parcel.writeString(eventTimeId)
        parcel.writeString(eventGroupInfoId)
        // writeStringList writes a length followed by the items, and a null list is written as
        // length -1; createStringArrayList turns that back into null, so separateBookingKidIds and
        // specificRoleIds also need no marker.
        parcel.writeStringList(departmentIds)
        // Enums travel as their constant name and are restored with valueOf, which throws if the
        // reading side does not know the name.
        parcel.writeString(type.name)
        parcel.writeString(topic)
        parcel.writeString(content)
        parcel.writeString(languageCode)
        // LocalDate and LocalDateTime go through Java serialization; a null is written as a null
        // object, and readSerializable returns null for it.
        parcel.writeSerializable(eventDate)
        parcel.writeSerializable(stopDate)
        // Nullable objects and lists are preceded by a presence int: 0 for null and 1 for a value.
        // times also allows null elements, so each element gets its own marker; for example, [a,
        // null] writes 1, 2, 1, a's fields, 0.
        if (times == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(times.size)
            times.forEach {
                if (it == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, flags)
                }
            }
        }
        // Comment elements are non-null, so the list is written as marker, size, then each
        // element's fields, with no per-element marker.
        if (comments == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(comments.size)
            comments.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (files == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(files.size)
            files.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        if (tags == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(tags.size)
            tags.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        // A single nested object follows the same marker scheme, and LocationJson.CREATOR must
        // read back exactly what its writeToParcel emits here.
        if (location == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            location.writeToParcel(parcel, flags)
        }
        // Non-null booleans are written as one int, 1 for true and 0 for false.
        parcel.writeInt(if (isFavourite) 1 else 0)
        parcel.writeString(bookingStatus)
        // Nullable booleans take two ints, a presence marker and then 1 or 0, so null, false and
        // true stay distinct after the round trip.
        if (onlyStaff == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (onlyStaff) 1 else 0)
        }
        parcel.writeString(publisherName)
        parcel.writeString(publisherImage)

        parcel.writeSerializable(publishDate)

        // Unlike type, eventFor is nullable, so its name follows a presence marker and the reader
        // only calls valueOf when the marker is 1.
        if (eventFor == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(eventFor.name)
        }
        if (ownParticipantsData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ownParticipantsData.writeToParcel(parcel, flags)
        }
        if (isPinned == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isPinned) 1 else 0)
        }
        parcel.writeInt(if (hasMultipleTimes) 1 else 0)
        parcel.writeInt(if (isRecurring) 1 else 0)

        if (statusSummary == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            statusSummary.writeToParcel(parcel, flags)
        }
        // placesLeft keeps its marker so that a real 0 stays distinct from null.
        if (placesLeft == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(placesLeft)
        }
        if (eventResponsible == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(eventResponsible.size)
            eventResponsible.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        // presentGuardians uses the same EventResponsible layout as eventResponsible, and is read
        // back with the same creator.
        if (presentGuardians == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(presentGuardians.size)
            presentGuardians.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(kidId)
        parcel.writeString(kidName)
        parcel.writeString(kidImageUrl)
        parcel.writeInt(if (changedFiles) 1 else 0)
        parcel.writeInt(if (isOwner) 1 else 0)

        parcel.writeStringList(separateBookingKidIds)
        if (allowSeparateBooking == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (allowSeparateBooking) 1 else 0)
        }
        if (allowComments == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (allowComments) 1 else 0)
        }
        // This is the last value written; the reader's final read must match it, or every field
        // before it has been shifted.
        parcel.writeStringList(specificRoleIds)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventDetailsData> = Creator()
    }

    // Rebuilds an instance by reading values in exactly the order writeToParcel wrote them; one
    // missing or extra read shifts every later value.
    class Creator : Parcelable.Creator<EventDetailsData> {
        override fun createFromParcel(parcel: Parcel): EventDetailsData {
            val eventTimeId = parcel.readString()
            // The !! on eventGroupInfoId and departmentIds in the final call holds because
            // writeToParcel writes these non-null fields; a null in that position would throw.
            val eventGroupInfoId = parcel.readString()
            val departmentIds = parcel.createStringArrayList()
            // type is non-null, so its name is read without a marker and asserted non-null.
            val type = EventType.valueOf(parcel.readString()!!)
            val topic = parcel.readString()
            val content = parcel.readString()
            val languageCode = parcel.readString()
            // eventDate is cast to a non-null type, so the cast fails if the parcel holds null
            // here.
            val eventDate = parcel.readSerializable() as LocalDate
            val stopDate = parcel.readSerializable() as LocalDate?
            var times: ArrayList<EventTimeSmall?>? = null
            // Reading mirrors the write: for 1, 2, 1, a's fields, 0 the loop runs twice, restoring
            // a through the EventTimeSmall creator and then adding null.
            if (parcel.readInt() != 0) {
                val timesListSize = parcel.readInt()
                // ArrayList(size) only reserves capacity; the list starts empty and the loop fills
                // it.
                times = ArrayList(timesListSize)
                (0 until timesListSize).forEach { _ ->
                    val time = if (parcel.readInt() == 0) {
                        null
                    } else {
                        // parcelableCreator looks up the CREATOR of the named Parcelable type,
                        // which then reads that element's fields from the current position.
                        parcelableCreator<EventTimeSmall>().createFromParcel(parcel)
                    }
                    times.add(time)
                }
            }
            var comments: ArrayList<EventComment>? = null
            // comments, files and the later lists test == 0 while times and tags test != 0; both
            // forms leave the list null when the marker is 0.
            if (parcel.readInt() == 0) {
                comments = null
            } else {
                val commentsListSize = parcel.readInt()
                comments = ArrayList(commentsListSize)
                (0 until commentsListSize).forEach { _ ->
                    val comment = EventComment.CREATOR.createFromParcel(parcel)
                    comments.add(comment)
                }
            }
            var files: ArrayList<FileJson>? = null
            if (parcel.readInt() == 0) {
                files = null
            } else {
                val filesListSize = parcel.readInt()
                files = ArrayList(filesListSize)
                (0 until filesListSize).forEach { _ ->
                    val file = FileJson.CREATOR.createFromParcel(parcel)
                    files.add(file)
                }
            }
            var tags: ArrayList<TagJson>? = null
            if (parcel.readInt() != 0) {
                val tagsListSize = parcel.readInt()
                tags = ArrayList(tagsListSize)
                (0 until tagsListSize).forEach { _ ->
                    val tag = TagJson.CREATOR.createFromParcel(parcel)
                    tags.add(tag)
                }
            }
            // Reads the location marker, then the LocationJson fields only when the marker is 1.
            val location = if (parcel.readInt() == 0) {
                null
            } else {
                LocationJson.CREATOR.createFromParcel(parcel)
            }
            val isFavourite = parcel.readInt() != 0
            val bookingStatus = parcel.readString()
            val onlyStaff = if (parcel.readInt() == 0) {
                null
            } else {
                // The second int carries the boolean value and is read only when the first one was
                // non-zero.
                parcel.readInt() != 0
            }
            val publisherName = parcel.readString()
            val publisherImage = parcel.readString()
            val publishDate = parcel.readSerializable() as LocalDateTime?
            val eventFor = if (parcel.readInt() == 0) {
                null
            } else {
                EventFor.valueOf(parcel.readString()!!)
            }
            val ownParticipantsData = if (parcel.readInt() == 0) {
                null
            } else {
                parcelableCreator<ParticipantsData>().createFromParcel(parcel)
            }
            val isPinned = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt() != 0
            }
            val hasMultipleTimes = parcel.readInt() != 0
            val isRecurring = parcel.readInt() != 0
            val statusSummary = if (parcel.readInt() == 0) {
                null
            } else {
                parcelableCreator<StatusSummary>().createFromParcel(parcel)
            }
            val placesLeft = if (parcel.readInt() == 0) {
                null
            } else {
                // The second int is the value itself and is read only when the marker is 1.
                parcel.readInt()
            }
            var eventResponsible: ArrayList<EventResponsible>? = null
            if (parcel.readInt() == 0) {
                eventResponsible = null
            } else {
                val eventResponsibleListSize = parcel.readInt()
                eventResponsible = ArrayList(eventResponsibleListSize)
                (0 until eventResponsibleListSize).forEach { _ ->
                    val eventResponsibleFromParcel =
                        parcelableCreator<EventResponsible>().createFromParcel(parcel)
                    eventResponsible.add(eventResponsibleFromParcel)
                }
            }
            var presentGuardians: ArrayList<EventResponsible>? = null
            if (parcel.readInt() == 0) {
                presentGuardians = null
            } else {
                val presentGuardiansListSize = parcel.readInt()
                presentGuardians = ArrayList(presentGuardiansListSize)
                (0 until presentGuardiansListSize).forEach { _ ->
                    val eventResponsibleFromParcel =
                        parcelableCreator<EventResponsible>().createFromParcel(parcel)
                    presentGuardians.add(eventResponsibleFromParcel)
                }
            }
            val kidId = parcel.readString()
            val kidName = parcel.readString()
            val kidImageUrl = parcel.readString()
            val changedFiles = parcel.readInt() != 0
            val isOwner = parcel.readInt() != 0
            // createStringArrayList returns null when the stored length is -1, matching a null
            // list on the writing side.
            val separateBookingKidIds = parcel.createStringArrayList()
            val allowSeparateBooking = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt() != 0
            }
            val allowComments = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt() != 0
            }
            val specificRoleIds = parcel.createStringArrayList()
            // Arguments are positional, so their order must match the constructor's parameter
            // list. kidName is passed explicitly, so its type-based default never applies to a
            // parcelled copy, even when the restored value is null.
            return EventDetailsData(
                eventTimeId,
                eventGroupInfoId!!,
                departmentIds!!,
                type,
                topic,
                content,
                languageCode,
                eventDate,
                stopDate,
                times,
                comments,
                files,
                tags,
                location,
                isFavourite,
                bookingStatus,
                onlyStaff,
                publisherName,
                publisherImage,
                publishDate,
                eventFor,
                ownParticipantsData,
                isPinned,
                hasMultipleTimes,
                isRecurring,
                statusSummary,
                placesLeft,
                eventResponsible,
                presentGuardians,
                kidId,
                kidName,
                kidImageUrl,
                changedFiles,
                isOwner,
                separateBookingKidIds,
                allowSeparateBooking,
                allowComments,
                specificRoleIds
            )
        }

        /**
         * Used by the framework to allocate arrays of this type; every slot starts as null.
         */
        override fun newArray(size: Int): Array<EventDetailsData?> {
            return arrayOfNulls(size)
        }
    }
}

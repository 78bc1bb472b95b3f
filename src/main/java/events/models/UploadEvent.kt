/*
 * UploadEvent holds the fields of an event being uploaded, filling many of them from an optional
 * origin event, and can be sent between Android components as a Parcelable. writeToParcel writes
 * every field in a fixed order, and the private Parcel constructor reads them back in exactly that
 * order; Creator hands parcels to that constructor. Nullable values are written as a 0/1 presence
 * flag followed by the value. Lists are written as a flag, a size, then each element. A companion
 * helper turns tagged strings into EventResponsible objects.
 */
package events.models

import android.os.Parcel
import android.os.Parcelable
import documentation.models.PublishAs
import java.time.LocalDate
import model.DepartmentSubClass
import model.FileInterface
import model.KidSubClassKotlin
import model.KidSubClassSelectable
import model.Location
import model.TagInterface
import model.UserRole

/**
 * When origin is given, eventType, eventFor, startDate, stopDate, topic, content, departments,
 * onlyStaff, destKids and destRoles are copied from it unless passed explicitly; without it they
 * fall back to INFORMATION, today's date, false or null. Files, tags and location are never taken
 * from origin.
 */
data class UploadEvent(
    val origin: EventInterface? = null,
    val eventType: EventType = origin?.eventType ?: EventType.INFORMATION,
    val eventFor: EventFor? = origin?.eventFor,
    val startDate: LocalDate = origin?.eventDate ?: LocalDate.now(),
    val stopDate: LocalDate? = origin?.stopDate,
    val topic: String? = origin?.topic,
    val content: String? = origin?.content,
    val files: List<FileInterface>? = null,
    val tags: List<TagInterface>? = null,
    val locationInterface: Location? = null,
    val departments: List<DepartmentSubClass>? = origin?.departments,
    val onlyStaff: Boolean = origin?.isStaffOnly ?: false,
    val destKids: List<KidSubClassKotlin>? = origin?.publishToKid,
    val destRoles: List<UserRole>? = origin?.publishToRole,
    val dates: List<LocalDate>? = null,
    val times: List<TimeSpan>? = null,
    val isPinned: Boolean = false,
    val maxParticipants: Int? = null,
    val publishAs: PublishAs? = null,
    val recurrence: RecurrenceParams? = null,
    val eventResponsible: List<String>? = null,
    val participatingKids: List<KidSubClassSelectable>? = null,
    val addBookingEvents: List<TimeSpan>? = null,
    val removeBookingEvents: List<TimeSpan>? = null,
    val editSeparateKid: Boolean? = null,
    val separateBookingKids: List<KidSubClassSelectable?> = emptyList(),
    val allowSeparateBookings: Boolean? = null,
    val allowComments: Boolean? = null,
    val specificRoleIds: List<String>? = null,
    val showSpecificRolesIds: Boolean = false
): Parcelable {

    // Reads must follow writeToParcel call for call, because a Parcel has no field names; adding,
    // removing or reordering a field on one side only shifts every later read onto the wrong
    // bytes. The reads in this constructor match the writes in writeToParcel one for one.
    private constructor(parcel: Parcel) : this(
        parcel.readParcelable(UploadEvent::class.java.classLoader),
        EventType.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else EventFor.valueOf(parcel.readString()!!),
        LocalDate::class.java.cast(parcel.readSerializable()),
        LocalDate::class.java.cast(parcel.readSerializable()),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else mutableListOf<FileInterface>().apply {
            // The size read here is the count written just after the presence flag, so the loop
            // consumes exactly that many Parcelable entries.
            repeat(parcel.readInt()) {
                add(parcel.readParcelable(UploadEvent::class.java.classLoader)!!)
            }
        },
        if (parcel.readInt() == 0) null else mutableListOf<TagInterface>().apply {
            repeat(parcel.readInt()) {
                add(parcel.readParcelable(UploadEvent::class.java.classLoader)!!)
            }
        },
        parcel.readParcelable(UploadEvent::class.java.classLoader),
        if (parcel.readInt() == 0) null else mutableListOf<DepartmentSubClass>().apply {
            repeat(parcel.readInt()) {
                add(parcel.readParcelable(UploadEvent::class.java.classLoader)!!)
            }
        },
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else mutableListOf<KidSubClassKotlin>().apply {
            repeat(parcel.readInt()) {
                add(parcel.readParcelable(UploadEvent::class.java.classLoader)!!)
            }
        },
        if (parcel.readInt() == 0) null else mutableListOf<UserRole>().apply {
            repeat(parcel.readInt()) {
                add(parcel.readParcelable(UploadEvent::class.java.classLoader)!!)
            }
        },
        if (parcel.readInt() == 0) null else mutableListOf<LocalDate>().apply {
            repeat(parcel.readInt()) {
                // Dates are stored as Serializable objects, one per entry, matching the
                // writeSerializable calls in writeToParcel.
                add(parcel.readSerializable() as LocalDate)
            }
        },
        if (parcel.readInt() == 0) null else mutableListOf<TimeSpan>().apply {
            repeat(parcel.readInt()) {
                // TimeSpan entries were written with TimeSpan's own writeToParcel and carry no
                // class-name header, so they are read through TimeSpan.CREATOR directly instead of
                // readParcelable.
                add(TimeSpan.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readParcelable<PublishAs>(UploadEvent::class.java.classLoader),
        if (parcel.readInt() == 0) null else RecurrenceParams.CREATOR.createFromParcel(parcel),
        parcel.createStringArrayList(),
        if (parcel.readInt() == 0) null else mutableListOf<KidSubClassSelectable>().apply {
            repeat(parcel.readInt()) {
                add(KidSubClassSelectable.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else mutableListOf<TimeSpan>().apply {
            repeat(parcel.readInt()) {
                add(TimeSpan.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else mutableListOf<TimeSpan>().apply {
            repeat(parcel.readInt()) {
                add(TimeSpan.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        mutableListOf<KidSubClassSelectable?>().apply {
            repeat(parcel.readInt()) {
                if(parcel.readInt() == 0) add(null) else add(KidSubClassSelectable.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.createStringArrayList(),
        parcel.readInt() != 0
    ) {
    }

    // No file descriptors are written, so no content flags are reported.
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable records the class name, which is why the reader needs a class loader to
        // rebuild origin.
        parcel.writeParcelable(origin as Parcelable?, flags)
        parcel.writeString(eventType.name)
        // The flag is written before the name so that the reader knows whether a string follows.
        if(eventFor == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeString(eventFor.name) }
        // startDate is always non-null, so it is read back with a plain cast; stopDate may be
        // null, and the cast passes null through.
        parcel.writeSerializable(startDate)
        parcel.writeSerializable(stopDate)
        parcel.writeString(topic)
        parcel.writeString(content)
        // For example, two files are written as 1, 2, then two Parcelable entries; a null list is
        // a single 0.
        if(files == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(files.size)
            files.forEach { parcel.writeParcelable(it as Parcelable?, flags) }
        }
        if(tags == null) parcel.writeInt(0) else {
            parcel.writeInt(1)

            parcel.writeInt(tags.size)
            tags.forEach { parcel.writeParcelable(it as Parcelable?, flags) }
        }
        parcel.writeParcelable(locationInterface, flags)

        if(departments == null) parcel.writeInt(0) else {
            parcel.writeInt(1)

            parcel.writeInt(departments.size)
            departments.forEach { parcel.writeParcelable(it, flags) }
        }
        parcel.writeInt(if (onlyStaff) 1 else 0)
        if(destKids == null) parcel.writeInt(0) else {
            parcel.writeInt(1)

            parcel.writeInt(destKids.size)
            destKids.forEach { parcel.writeParcelable(it, flags) }
        }
        if(destRoles == null) parcel.writeInt(0) else {
            parcel.writeInt(1)

            parcel.writeInt(destRoles.size)
            destRoles.forEach { parcel.writeParcelable(it, flags) }
        }

        if(dates == null) parcel.writeInt(0) else {
            parcel.writeInt(1)

            parcel.writeInt(dates.size)
            dates.forEach { parcel.writeSerializable(it) }
        }

        if(times == null) parcel.writeInt(0) else {
            parcel.writeInt(1)

            parcel.writeInt(times.size)
            // Entries are written through TimeSpan's own writeToParcel, without a class header, to
            // match the CREATOR reads in the constructor.
            times.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeInt(if (isPinned) 1 else 0)
        if (maxParticipants == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(maxParticipants) }
        parcel.writeParcelable(publishAs, flags)
        // RecurrenceParams is written inline after its flag and read back through
        // RecurrenceParams.CREATOR.
        if (recurrence == null) parcel.writeInt(0) else parcel.writeInt(1).also { recurrence.writeToParcel(parcel, flags) }
        parcel.writeStringList(eventResponsible)

        // participatingKids, addBookingEvents and removeBookingEvents all use the flag, size and
        // elements layout, with elements written through their own writeToParcel.
        if (participatingKids == null) parcel.writeInt(0) else parcel.writeInt(1).also {
            parcel.writeInt(participatingKids.size)
            participatingKids.forEach { it.writeToParcel(parcel, flags) }
        }

        if (addBookingEvents == null) parcel.writeInt(0) else parcel.writeInt(1).also {
            parcel.writeInt(addBookingEvents.size)
            addBookingEvents.forEach { it.writeToParcel(parcel, flags) }
        }

        if (removeBookingEvents == null) parcel.writeInt(0) else parcel.writeInt(1).also {
            parcel.writeInt(removeBookingEvents.size)
            removeBookingEvents.forEach { it.writeToParcel(parcel, flags) }
        }

        if (editSeparateKid == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(if(editSeparateKid) 1 else 0) }

        // The list itself is never null, but each element may be
        parcel.writeInt(separateBookingKids.size)
        // For example, [kidA, null] is written as 2, then 1 followed by kidA's data, then 0. The
        // `_` parameter stops the inner lambda from shadowing the element `it`.
        separateBookingKids.forEach { if (it == null) parcel.writeInt(0) else parcel.writeInt(1).also { _ -> it.writeToParcel(parcel, flags) } }

        if (allowSeparateBookings == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(if(allowSeparateBookings) 1 else 0) }
        if (allowComments == null) parcel.writeInt(0) else parcel.writeInt(1).also {
            parcel.writeInt(if(allowComments) 1 else 0)
        }

        // specificRoleIds uses writeStringList, like eventResponsible, so a null list survives the
        // round trip.
        parcel.writeStringList(specificRoleIds)
        parcel.writeInt(if (showSpecificRolesIds) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UploadEvent> = Creator()

        // Each value is taken as the text after the last occurrence of its marker
        fun fromStringsToEventResponsibles(listOfStrings: List<String>?): List<EventResponsible> {
            // A null or empty input gives an empty list. Each field is split on its own marker, so
            // "id:7 title:Teacher" gives id "7 title:Teacher" and title "Teacher". Image and type
            // receive the whole string there, because a missing marker leaves the string unsplit.
            return if(listOfStrings != null && listOfStrings.isNotEmpty()) {
                val newList: MutableList<EventResponsible> = mutableListOf()
                newList.clear()

                listOfStrings.forEach {
                    newList.add(
                        EventResponsible(
                            id = it.split("id:").last(),
                            title = it.split("title:").last(),
                            image = it.split("image:").last(),
                            type = it.split("type:").last()
                        )
                    )
                }
                // The result is a read-only copy of the mutable list that was being built.
                newList.toList()
            } else listOf()
        }
    }

    // createFromParcel delegates to the private Parcel constructor, and newArray returns an array
    // of nulls of the requested size, as the Parcelable.Creator contract expects.
    class Creator : Parcelable.Creator<UploadEvent> {
        override fun createFromParcel(parcel: Parcel): UploadEvent {
            return UploadEvent(parcel)
        }

        override fun newArray(size: Int): Array<UploadEvent?> {
            return arrayOfNulls(size)
        }
    }


}

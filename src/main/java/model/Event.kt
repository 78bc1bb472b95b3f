/*
 * Holds one event as a nullable, mutable record that Android can pass between components through a
 * Parcel. It also offers derived views: a joined department-name string, a LocalDate, and fallback
 * rules that pick between the published and created dates or the edited and updated dates. The
 * parcel constructor and writeToParcel must read and write the fields in the same order and
 * encoding, and CREATOR connects them. An extension builds an Event from EventSubClass, taking
 * author data from poster before author.
 */
package model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import util.toLocalDate
import util.translateEventTypeToSwe
import java.time.LocalDate
import java.util.Date
import util.toDepartment

data class Event(
    var id: String? = null,
    var topic: String? = null,
    var content: String? = null,
    var author: Author? = null,
    var type:String? = null,
    var languageCode: String? = null,
    var image: String? = null,
    var pdf: PDF? = null,
    var departments: List<Department>? = null,
    var date: Date? = null,
    var stopDate: Date? = null,
    var createdAt: Date? = null,
    var updatedAt: Date? = null,
    var publishedDate: Date? = null,
    var editedDate: Date? = null,
    var school: String? = null,
    var schoolDisplayName: String? = null,
    var isRead: Boolean = false,
    val eventGroupInfoId: String? = null,
    val eventTimeId: String? = null,
    val isEvent3: Boolean = false,

): Parcelable{

    /**
     * Joins the department names with a comma and a space, skipping entries with no name. For
     * example, names A, null and B give "A, B", and a null list gives an empty string.
     */
    val departmentsStr get() = departments?.mapNotNull { it?.depName }?.joinToString(", ") ?: ""
     /**
      * True only when the type, translated through the context, equals "Personal", and a null type
      * gives false. The inner return exits the whole function, not just the let block.
      */
     fun isStaffOnly(context: Context): Boolean{
        return type?.let {
            return context.translateEventTypeToSwe(it) == "Personal"
        } ?: false
    }

    val localDate: LocalDate? get() {
        return date?.toLocalDate()
    }

    /**
     * Uses publishedDate when asked to and it is set, and otherwise falls back to createdAt. For
     * example, with includePublishedDate true and publishedDate null, createdAt is returned.
     */
    fun getCreatedAt(includePublishedDate: Boolean): Date? {
        var date = if(includePublishedDate) publishedDate
        else null
        if(date == null) {
            date = createdAt
        }
        return date
    }

    /**
     * Follows the same fallback as getCreatedAt, with editedDate tried before updatedAt, but here
     * the edited date is tried by default.
     */
    fun getUpdatedAt(includeEditedDate: Boolean = true): Date? {
        var date = if(includeEditedDate) editedDate
        else null
        if(date == null) {
            date = updatedAt
        }
        return date
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them, so reordering or adding a
     * field on one side shifts every later read. Booleans come back from ints, where any nonzero
     * value means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(Event::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(Event::class.java.classLoader),
        if (parcel.readInt() == 0) null else
            mutableListOf<Department>().also {
                // The count is read once, as the loop bound, before the department entries that
                // follow it.
                for (i in 0 until parcel.readInt())
                    it.add(parcel.readParcelable(Event::class.java.classLoader))
            },
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(topic)
        parcel.writeString(content)
        parcel.writeParcelable(author, flags)
        parcel.writeString(type)
        parcel.writeString(languageCode)
        parcel.writeString(image)
        parcel.writeParcelable(pdf, flags)
        // Writes a presence flag, 0 for null and 1 otherwise, then the size and each department,
        // so the reader can tell a null list from an empty one.
        departments.let {
            if (it == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { dep -> parcel.writeParcelable(dep, flags) }
        } }
        parcel.writeSerializable(date)
        parcel.writeSerializable(stopDate)
        parcel.writeSerializable(createdAt)
        parcel.writeSerializable(updatedAt)
        parcel.writeSerializable(publishedDate)
        parcel.writeSerializable(editedDate)
        parcel.writeString(school)
        parcel.writeString(schoolDisplayName)
        parcel.writeInt(if (isRead) 1 else 0)
        parcel.writeString(eventGroupInfoId)
        parcel.writeString(eventTimeId)
        parcel.writeInt(if (isEvent3) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Event> {
        override fun createFromParcel(parcel: Parcel): Event {
            return Event(parcel)
        }

        override fun newArray(size: Int): Array<Event?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * Builds the Event positionally, so the arguments must stay in constructor order. Author fields
 * come from poster.user when present and from author otherwise, relation defaults to "-", and
 * eventGroupInfoId, eventTimeId and isEvent3 keep their defaults.
 */
fun EventSubClass.toModel(context: Context, isRead: Boolean = false): Event {
    return Event(
        objectId,
        topic,
        content,
        Author(
            poster?.user?.objectId ?: author?.objectId,
            poster?.user?.getGivenName(context, false) ?: author?.getGivenName(context, false),
            poster?.user?.surName ?: author?.surName,
            poster?.relation ?: "-",
            poster?.primaryDep?.getString("klassName"),
            poster?.user?.image ?: author?.image,
            poster?.user?.thumbImage ?: author?.thumbImage,
        ),
        type,
        languageCode,
        image?.url,
        pdf?.let { PDF(it.name, it.url) },
        departments?.map { it.toDepartment() },
        date,
        stopDate,
        createdAt,
        updatedAt,
        publishedDate,
        editedDate,
        schoolName,
        getSchoolDisplayName(),
        isRead,
    )
}

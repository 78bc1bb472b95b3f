/*
 * Holds the events filter state as an immutable data class that can be passed through a Parcel:
 * date window, departments, tags, event types, tagged kids, staff visibility and two god-mode
 * flags. By default the window runs from three months before today to 24 months after, and every
 * event type is selected. Date bounds are turned into UTC Date values on request. writeToParcel
 * and CREATOR must keep the same field order because the parcel carries no field names.
 */
package events.shared.filter

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import events.models.EventType
import events.models.EventTypeSelectable
import events.shared.print.EventsStaffVisibility
import java.time.LocalDate
import java.util.Date
import model.DepartmentSubClassSelectable
import model.KidSubClassSelectable
import util.toUTCDate

data class EventsFilterModel(
    val showGodMode: Boolean = false,
    val startDate: LocalDate? = LocalDate.now().minusMonths(3),
    val endDate: LocalDate? = LocalDate.now().plusMonths(24),
    val isDefaultFilterDateRangeApplied: Boolean = false,
    val departments: List<DepartmentSubClassSelectable?> = listOf(),
    val tags: List<String> = listOf(),
    val eventTypes: List<EventTypeSelectable?> = EventType.listOfAllTypes.map { EventTypeSelectable(it, true) },
    val taggedKids: List<KidSubClassSelectable?> = listOf(),
    val staffVisibility: EventsStaffVisibility = EventsStaffVisibility.ALL_EVENTS,
    val isGodMode: Boolean = false
) : Parcelable {

    fun getStartUtcDate(): Date? {
        return startDate?.toUTCDate()
    }

    // The end bound is the start of the day after endDate, in UTC.
    fun getEndUtcDate(): Date? {
        return endDate?.plusDays(1)?.toUTCDate()
    }

    // True when either bound is missing, even if the other one is set.
    fun isDateIntervalEmpty() = (startDate == null || endDate == null)


    // No file descriptors are written, so the contents flags are zero.
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Booleans are written as 1 or 0, and the reader treats any non-zero value as true.
        writeInt(if (showGodMode) 1 else 0)
        // Each LocalDate is written as a Serializable, and a null bound is read back as null.
        writeSerializable(startDate)
        writeSerializable(endDate)
        writeInt(if (isDefaultFilterDateRangeApplied) 1 else 0)
        // A nullable list is written as its size and then, per element, a 1/0 presence marker
        // followed by the element when present; for example, [a, null] becomes 2, 1, a, 0.
        writeInt(departments.size)
        for (department in departments) {
            if (department == null) writeInt(0) else {
                writeInt(1); department.writeToParcel(dest, flags)
            }
        }
        writeStringList(tags)
        writeInt(eventTypes.size)
        for (eventType in eventTypes) {
            if (eventType == null) writeInt(0) else {
                writeInt(1); eventType.writeToParcel(dest, flags)
            }
        }
        writeInt(taggedKids.size)
        for (taggedKid in taggedKids) {
            if (taggedKid == null) writeInt(0) else {
                writeInt(1); taggedKid.writeToParcel(dest, flags)
            }
        }
        // The enum is written by its name, and valueOf throws when the name read back matches no
        // constant.
        writeString(staffVisibility.name)
        writeInt(if (isGodMode) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventsFilterModel> = object : Parcelable.Creator<EventsFilterModel> {
            override fun createFromParcel(source: Parcel) = with(source) {
                // Arguments are positional and are read in write order, so reordering either side
                // shifts every later field.
                EventsFilterModel(
                    readInt() != 0,
                    readSerializable() as LocalDate?,
                    readSerializable() as LocalDate?,
                    readInt() != 0,
                    List(readInt()) { if (readInt() == 0) null else parcelableCreator<DepartmentSubClassSelectable>().createFromParcel(source) } as List<DepartmentSubClassSelectable>,
                    createStringArrayList()!!,
                    List(readInt()) { if (readInt() == 0) null else EventTypeSelectable.CREATOR.createFromParcel(source) } as List<EventTypeSelectable>,
                    List(readInt()) { if (readInt() == 0) null else KidSubClassSelectable.CREATOR.createFromParcel(source) } as List<KidSubClassSelectable>,
                    EventsStaffVisibility.valueOf(readString()!!),
                    readInt() != 0
                )
            }

            // Standard array factory required by Parcelable; every entry starts as null.
            override fun newArray(size: Int) = arrayOfNulls<EventsFilterModel>(size)
        }
    }

}

/*
 * Holds one invitee's response to an event (identity, departments, linked kids or relatives,
 * response status, presence, and acceptance or cancellation stamps) and carries it in two ways.
 * One is kotlinx serialization, which routes the LocalDateTime fields through a string serializer;
 * the other is a hand-written Parcelable. writeToParcel and Creator.createFromParcel must stay in
 * the same field order, because a Parcel stores no field names. Nullable non-string values travel
 * as a 0/1 presence flag followed by the value.
 */
package events.models

import android.os.Parcel
import android.os.Parcelable
import com.parse.ParseObject
import custom.serialization.LocalDateTimeAsStringSerializer
import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import model.DepartmentSubClass

@Serializable
data class EventRequiresResponseOverviewUserData(
    val id: String = "",
    val userId: String = "",
    val userRoleId: String = "",
    val kidId: String? = null,
    val name: String = "",
    val thumbnail: String? = null,
    val departmentIds: List<String> = listOf(),
    val relatives: List<KidRelation>? = null,
    val kids: List<KidRelation>? = null,
    val status: String = ResponseStatus.INVITED.value,
    val isPresent: Boolean? = null,
    @Serializable(with = LocalDateTimeAsStringSerializer::class)
    val lastPresentChangeAt: LocalDateTime? = null,
    @Serializable(with = LocalDateTimeAsStringSerializer::class)
    val lastCountedAt: LocalDateTime? = null,
    val message: String? = null,
    val extraParticipants: Int? = null,
    val isUser: Boolean = false,
    @Serializable(with = LocalDateTimeAsStringSerializer::class)
    val acceptedAt: LocalDateTime? = null,
    val acceptedBy: String? = null,
    @Serializable(with = LocalDateTimeAsStringSerializer::class)
    val cancelledAt: LocalDateTime? = null,
    val cancelledBy: String? = null,
) : Parcelable {
    /**
     * Built once on first access. Each id becomes a Parse pointer object created without data, so
     * the department's other fields are not loaded here.
     */
    val departments: List<DepartmentSubClass> by lazy {
        departmentIds.filterNotNull().map { ParseObject.createWithoutData(DepartmentSubClass::class.java, it) as DepartmentSubClass }
    }

    /**
     * Blank ids are not counted. For ["a", "", "b"] the count is 2, so this is true and
     * hasSingleDepartment is false.
     */
    val hasMultipleDepartments: Boolean get() = departmentIds.filter { it.isNotBlank() }.size > 1
    val hasSingleDepartment: Boolean get() = departmentIds.filter { it.isNotBlank() }.size == 1
    /**
     * True for an empty list as well as for one holding only blank ids, such as [] or [""].
     */
    val hasNoDepartment: Boolean get() = departmentIds.all { it.isBlank() }

    /**
     * Nullable strings go straight through writeString, which accepts null. Other nullable values
     * get a flag written ahead of them.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(userId)
        out.writeString(userRoleId)
        out.writeString(kidId)
        out.writeString(name)
        out.writeString(thumbnail)
        out.writeStringList(departmentIds)
        // A null list writes just 0, while a list of two writes 1, 2 and then both relations. This
        // lets the reader tell null apart from empty.
        when (relatives) {
            null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                out.writeInt(relatives.size)
                relatives.forEach { it.writeToParcel(out, flags) }
            }
        }
        when (kids) {
            null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                out.writeInt(kids.size)
                kids.forEach { it.writeToParcel(out, flags) }
            }
        }
        out.writeString(status)
        // When present, this writes two ints: flag 1, then 1 for true or 0 for false.
        when (isPresent) {
            null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                out.writeInt(if (isPresent) 1 else 0)
            }
        }
        // LocalDateTime goes through Java serialization, null included, and the reader casts it
        // back.
        out.writeSerializable(lastPresentChangeAt)
        out.writeSerializable(lastCountedAt)
        out.writeString(message)
        when (extraParticipants) {
            null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                out.writeInt(extraParticipants)
            }
        }
        // isUser is non-null, so it is a single int with no flag.
        out.writeInt(if (isUser) 1 else 0)
        out.writeSerializable(acceptedAt)
        out.writeString(acceptedBy)
        out.writeSerializable(cancelledAt)
        out.writeString(cancelledBy)
    }

    /**
     * Zero means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
         * mechanism looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<EventRequiresResponseOverviewUserData> = Creator()
    }

    // Reads the fields in the order written by writeToParcel.
    class Creator : Parcelable.Creator<EventRequiresResponseOverviewUserData> {
        /**
         * Values are passed by position, so this order must match both the constructor's parameter
         * order and the write order. The !! on required strings throws if the parcel holds null
         * there.
         */
        override fun createFromParcel(parcel: Parcel): EventRequiresResponseOverviewUserData {
            return EventRequiresResponseOverviewUserData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.createStringArrayList()!!,
                when(parcel.readInt()) {
                    // Flag 0 means the writer saw null. Any other flag is followed by the element
                    // count.
                    0 -> null
                    else -> List(parcel.readInt()) { KidRelation.CREATOR.createFromParcel(parcel) }
                },
                when(parcel.readInt()) {
                    0 -> null
                    else -> List(parcel.readInt()) { KidRelation.CREATOR.createFromParcel(parcel) }
                },
                parcel.readString()!!,
                when(parcel.readInt()) {
                    // After the presence flag, 0 reads as false and anything else as true.
                    0 -> null
                    else -> parcel.readInt() != 0
                },
                parcel.readSerializable() as LocalDateTime?,
                parcel.readSerializable() as LocalDateTime?,
                parcel.readString(),
                when(parcel.readInt()) {
                    0 -> null
                    else -> parcel.readInt()
                },
                parcel.readInt() != 0,
                parcel.readSerializable() as LocalDateTime?,
                parcel.readString(),
                parcel.readSerializable() as LocalDateTime?,
                parcel.readString(),
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<EventRequiresResponseOverviewUserData?> {
            return arrayOfNulls(size)
        }
    }
}

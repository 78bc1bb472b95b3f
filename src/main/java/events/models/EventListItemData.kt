package events.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import custom.serialization.LocalDateAsStringSerializer
import custom.serialization.LocalDateTimeAsStringSerializer
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import model.TagInterface
import model.TagJson

@Serializable
data class EventListItemData(
    override val eventGroupInfoId: String,
    override val eventTimeId: String? = null,
    @SerialName("type") override val eventType: EventType,
    override val topic: String? = null,
    override val content: String? = null,
    @Serializable(with = LocalDateAsStringSerializer::class) override val eventDate: LocalDate,
    @Serializable(with = LocalDateAsStringSerializer::class) override val stopDate: LocalDate? = null,
    override val times: List<TimeSpan>? = null,
    override val hasComments: Boolean = false,
    val tags: List<TagJson>? = null,
    override val isFileAttached: Boolean = false,
    override val isRead: Boolean = false,
    override val isFavourite: Boolean = false,
    override val bookingStatus: String? = null,
    override val onlyStaff: Boolean = false,
    override val kidImageUrl: String? = null,
    override val kidFullName: String? = "!Missing name",
    override val userRoleId: String? = null,
    val eventResponsible: List<EventResponsible>? = null,
    @Serializable(with = LocalDateTimeAsStringSerializer::class)  override val createdAt: LocalDateTime
) : EventListItem, Parcelable {

    override val id: String
        get() = eventTimeId ?: eventGroupInfoId

    override val isImportant: Boolean
        get() = eventType == EventType.IMPORTANT_INFORMATION

    override val tag: TagInterface?
        get() = tags?.firstOrNull()

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(eventGroupInfoId)
            writeString(eventTimeId)
            writeString(eventType.name)
            writeString(topic)
            writeString(content)
            writeSerializable(eventDate)
            writeSerializable(stopDate)
            times?.let {
                writeInt(1)
                writeInt(times.size)
                times.forEach { eventTime ->
                    eventTime.writeToParcel(out, flags)
                }
            } ?: run { writeInt(0) }
            writeInt(if (hasComments) 1 else 0)
            tags?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach { tag ->
                    tag.writeToParcel(out, flags)
                }
            } ?: run { writeInt(0) }
            writeInt(if (isFileAttached) 1 else 0)
            writeInt(if (isRead) 1 else 0)
            writeInt(if (isFavourite) 1 else 0)
            writeString(bookingStatus)
            writeInt(if (onlyStaff) 1 else 0)
            writeString(kidImageUrl)
            writeString(kidFullName)
            writeString(userRoleId)
            eventResponsible?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach { responsible ->
                    responsible.writeToParcel(out, flags)
                }
            } ?: run { writeInt(0) }
            writeSerializable(createdAt)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventListItemData> =
            object : Parcelable.Creator<EventListItemData> {
                override fun createFromParcel(parcel: Parcel): EventListItemData {
                    return parcel.run {
                        val eventGroupInfoId = readString()
                        val eventTimeId = readString()
                        val eventType = EventType.valueOf(readString()!!)
                        val topic = readString()
                        val content = readString()
                        val eventDate = readSerializable() as LocalDate
                        val stopDate = readSerializable() as LocalDate?
                        val times = if (readInt() == 0) {
                            null
                        } else {
                            val size = readInt()
                            val list = arrayListOf<TimeSpan>()
                            repeat(size) {
                                list.add(TimeSpan.CREATOR.createFromParcel(this))
                            }
                            list
                        }
                        val hasComments = readInt() != 0
                        val tags = if (readInt() == 0) {
                            null
                        } else {
                            val size = readInt()
                            val list = arrayListOf<TagJson>()
                            repeat(size) {
                                list.add(TagJson.CREATOR.createFromParcel(this))
                            }
                            list
                        }
                        val isFileAttached = readInt() != 0
                        val isRead = readInt() != 0
                        val isFavourite = readInt() != 0
                        val bookingStatus = readString()
                        val onlyStaff = readInt() != 0
                        val kidImageUrl = readString()
                        val kidFullName = readString()
                        val userRoleId = readString()
                        val eventResponsible = if (readInt() == 0) {
                            null
                        } else {
                            val size = readInt()
                            val list = arrayListOf<EventResponsible>()
                            repeat(size) {
                                list.add(parcelableCreator<EventResponsible>().createFromParcel(this))
                            }
                            list
                        }
                        val createdAt = readSerializable() as LocalDateTime

                        EventListItemData(
                            eventGroupInfoId = eventGroupInfoId!!,
                            eventTimeId = eventTimeId,
                            eventType = eventType,
                            topic = topic,
                            content = content,
                            eventDate = eventDate,
                            stopDate = stopDate,
                            times = times,
                            hasComments = hasComments,
                            tags = tags,
                            isFileAttached = isFileAttached,
                            isRead = isRead,
                            isFavourite = isFavourite,
                            bookingStatus = bookingStatus,
                            onlyStaff = onlyStaff,
                            kidImageUrl = kidImageUrl,
                            kidFullName = kidFullName,
                            userRoleId = userRoleId,
                            eventResponsible = eventResponsible,
                            createdAt = createdAt
                        )
                    }
                }

                override fun newArray(size: Int): Array<EventListItemData?> {
                    return arrayOfNulls(size)
                }
            }

        // The id holds the group info id and the time id joined by "$".
        @JvmStatic
        fun newInstance(id: String, type: String?): EventListItemData {
            val (eGroupInfoId, eTimeId) = id.split("\$")
            return EventListItemData(
                eventGroupInfoId = eGroupInfoId,
                eventTimeId = eTimeId,
                eventType = EventType.from(type),
                eventDate = LocalDate.now(),
                createdAt = LocalDateTime.now()
            )
        }

        fun newInstance(
            groupId: String,
            timeId: String,
            type: EventType
        ): EventListItemData {
            return EventListItemData(
                eventGroupInfoId = groupId,
                eventTimeId = timeId,
                eventType = type,
                eventDate = LocalDate.now(),
                createdAt = LocalDateTime.now()
            )
        }
    }
}

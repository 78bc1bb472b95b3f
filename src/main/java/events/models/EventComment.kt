/*
 * Holds one comment on an event, with kotlinx serialization writing both timestamps as strings
 * through a custom serializer and Android parceling carrying it between components. writeToParcel
 * writes the fields in a fixed order, and the private Parcel constructor, reached through CREATOR,
 * reads them back in that same order, so the two must change together.
 */
package events.models

import android.os.Parcel
import android.os.Parcelable
import custom.serialization.LocalDateTimeAsStringSerializer
import java.time.LocalDateTime
import kotlinx.serialization.Serializable

@Serializable
data class EventComment(
    val id: String = "",
    val name: String = "",
    val thumbnail: String? = null,
    val comment: String = "",
    @Serializable(with = LocalDateTimeAsStringSerializer::class)
    val postTime: LocalDateTime = LocalDateTime.now(),
    @Serializable(with = LocalDateTimeAsStringSerializer::class)
    val editTime: LocalDateTime? = null,
    val isOwner: Boolean = false
): Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<EventComment> = object: Parcelable.Creator<EventComment> {
            override fun createFromParcel(source: Parcel): EventComment = EventComment(source)
            override fun newArray(size: Int): Array<EventComment?> = arrayOfNulls(size)
        }
    }

    /**
     * Any field written as null throws here for id, name and comment because of the non-null
     * assertions. Only thumbnail and editTime may come back null.
     */
    private constructor(source: Parcel): this(
        id = source.readString()!!,
        name = source.readString()!!,
        thumbnail = source.readString(),
        comment = source.readString()!!,
        postTime = source.readSerializable() as LocalDateTime,
        editTime = source.readSerializable() as LocalDateTime?,
        isOwner = source.readInt() != 0
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.id)
        out.writeString(this.name)
        out.writeString(this.thumbnail)
        out.writeString(this.comment)
        // Both timestamps travel as Java-serialized objects, unlike the string form used by
        // kotlinx serialization.
        out.writeSerializable(this.postTime)
        out.writeSerializable(this.editTime)
        // A Boolean is stored as an Int: true becomes 1, and any non-zero value reads back as
        // true.
        out.writeInt(if (this.isOwner) 1 else 0 )
    }
}

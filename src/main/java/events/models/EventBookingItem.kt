package events.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import custom.serialization.LocalDateAsStringSerializer

import java.time.LocalDate

import java.util.ArrayList

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import model.TagJson

import kotlin.jvm.JvmField

@Serializable
data class EventBookingItem(
    val groupInfoId: String,
    @SerialName("event_type")
    val eventType: EventType = EventType.BOOK_MEETING,
    val topic: String = "",
    val content: String? = null,
    val tags: List<TagJson>? = null,
    val eventResponsible: List<EventResponsible>? = null,
    val author: String? = null,
    @Serializable(with = LocalDateAsStringSerializer::class)
    val fromDate: LocalDate = LocalDate.now(),
    @Serializable(with = LocalDateAsStringSerializer::class)
    val toDate: LocalDate = fromDate,
    val statusSummary: BookingSummary? = null,
) : Parcelable {

    fun isOneDay() = fromDate == toDate

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(groupInfoId)
        parcel.writeString(eventType.name)
        parcel.writeString(topic)
        parcel.writeString(content)
        if(tags == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(tags.size)
            tags.forEach { it.writeToParcel(parcel, flags) }
        }
        if(eventResponsible == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(eventResponsible.size)
            eventResponsible.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeString(author)
        parcel.writeSerializable(fromDate)
        parcel.writeSerializable(toDate)
        if(statusSummary == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            statusSummary.writeToParcel(parcel, flags)
        }

    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<EventBookingItem> {
        override fun createFromParcel(parcel: Parcel) = EventBookingItem(
            parcel.readString()!!,
            EventType.valueOf(parcel.readString()!!),
            parcel.readString()!!,
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt().let { sz ->
                ArrayList<TagJson>(sz).apply {
                    repeat(sz) { add(TagJson.CREATOR.createFromParcel(parcel)) }
                }
            },
            if (parcel.readInt() == 0) null else parcel.readInt().let { sz ->
                ArrayList<EventResponsible>(sz).apply {
                    repeat(sz) { add(parcelableCreator<EventResponsible>().createFromParcel(parcel)) }
                }
            },
            parcel.readString(),
            parcel.readSerializable() as LocalDate,
            parcel.readSerializable() as LocalDate,
            if (parcel.readInt() == 0) null else parcelableCreator<BookingSummary>().createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<EventBookingItem>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<EventBookingItem> = Creator()
    }
}

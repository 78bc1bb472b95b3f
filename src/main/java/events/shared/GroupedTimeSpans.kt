package events.shared

import android.os.Parcel
import android.os.Parcelable
import custom.serialization.LocalDateAsStringSerializer
import events.models.TimeSpan
import java.time.LocalDate
import kotlinx.serialization.Serializable

@Serializable
data class GroupedTimeSpans(
    @Serializable(LocalDateAsStringSerializer::class)
    val date: LocalDate,
    val times: List<TimeSpan> = emptyList(),
    val isSelected: Boolean = false
) : Comparable<GroupedTimeSpans>, Parcelable {
    val timeSpans: List<TimeSpan>
        get() = times.ifEmpty { listOf(TimeSpan(date)) }
    val isEmpty: Boolean
        get() = times.isEmpty()

    override fun compareTo(other: GroupedTimeSpans): Int {
        return this.date.compareTo(other.date)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(date)
        out.writeInt(times.size)
        times.forEach { it.writeToParcel(out, flags) }
        out.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<GroupedTimeSpans> {
        override fun createFromParcel(parcel: Parcel): GroupedTimeSpans =
            GroupedTimeSpans(
                parcel.readSerializable() as LocalDate,
                parcel.readInt().let { size ->
                    List(size) {
                        TimeSpan.CREATOR.createFromParcel(parcel)
                    }
                },
                parcel.readInt() != 0
            )

        override fun newArray(size: Int): Array<GroupedTimeSpans?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupedTimeSpans> = Creator()
    }

}

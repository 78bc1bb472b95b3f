/*
 * Represents a date with optional start and end times. It is serialized with kotlinx using string
 * serializers for the date and times. It is parcelled by writing each field as a Java Serializable
 * in a fixed order. A missing time marks a full day, and the derived properties join the date with
 * each time.
 */
package events.models

import android.os.Parcel
import android.os.Parcelable
import custom.serialization.LocalDateAsStringSerializer
import custom.serialization.LocalTimeAsStringSerializer
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import kotlinx.serialization.Serializable

@Serializable
data class TimeSpan(
    @Serializable(with = LocalDateAsStringSerializer::class)
    val date: LocalDate,
    @Serializable(with = LocalTimeAsStringSerializer::class)
    val start: LocalTime? = null,
    @Serializable(with = LocalTimeAsStringSerializer::class)
    val end: LocalTime? = null,
    val id: String? = null
) : Parcelable {

    /**
     * Only the start's date is kept, so an end on a later day lands on the same date; 22:00 to
     * 01:00 next day gives a negative duration.
     */
    constructor(startAt: LocalDateTime, endAt: LocalDateTime, id: String? = null) :
            this(startAt.toLocalDate(), startAt.toLocalTime(), endAt.toLocalTime(), id)

    val startAt: LocalDateTime? get() = start?.let { date.atTime(it) }
    val endAt: LocalDateTime? get() = end?.let { date.atTime(it) }

    // Missing bounds default to the start and the end of the day
    val duration: Duration by lazy {
        val start = startAt ?: date.atTime(LocalTime.MIDNIGHT)
        // An open end counts as 23:59, so a span with no bounds lasts 23h59m.
        val end = endAt ?: date.atTime(LocalTime.of(23, 59))
        Duration.between(start, end)
    }

    /**
     * True when either bound is missing, not only when both are.
     */
    val isFullDay: Boolean
        get() = start == null || end == null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order must match the read order in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(date)
        out.writeSerializable(start)
        out.writeSerializable(end)
        out.writeString(id)
    }

    class Creator : Parcelable.Creator<TimeSpan> {
        override fun createFromParcel(parcel: Parcel): TimeSpan {
            return TimeSpan(
                parcel.readSerializable() as LocalDate,
                parcel.readSerializable() as LocalTime?,
                parcel.readSerializable() as LocalTime?,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TimeSpan?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimeSpan> = Creator()
    }
}

/*
 * Describes a bookable free slot that is encoded two ways. kotlinx serialization turns the date
 * and times into strings through custom serializers. Parcel writes them with Java serialization,
 * in the order type, eventTimeId, date, startTime, endTime, which createFromParcel must match.
 */
package events.models

import android.os.Parcel
import android.os.Parcelable
import custom.serialization.LocalDateAsStringSerializer
import custom.serialization.LocalTimeAsStringSerializer
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.serialization.Serializable

/**
 * Represents a free time slot available for booking.
 */
@Serializable
data class FreeTime(
	val type: String = "freetime",
	val eventTimeId: String,
	@Serializable(with = LocalDateAsStringSerializer::class)
	val date: LocalDate,
	@Serializable(with = LocalTimeAsStringSerializer::class)
	val startTime: LocalTime,
	@Serializable(with = LocalTimeAsStringSerializer::class)
	val endTime: LocalTime,
) : BookingOverviewItem, Parcelable {

	/**
	 * Booking overview items are keyed by the event time id.
	 */
	override val id: String
		get() = eventTimeId

	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(type)
		dest.writeString(eventTimeId)
		// If the read order shifts, the casts in createFromParcel throw ClassCastException.
		dest.writeSerializable(date)
		dest.writeSerializable(startTime)
		dest.writeSerializable(endTime)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<FreeTime> = object : Parcelable.Creator<FreeTime> {

			override fun createFromParcel(parcel: Parcel): FreeTime = FreeTime(
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readSerializable() as LocalDate,
				parcel.readSerializable() as LocalTime,
				parcel.readSerializable() as LocalTime,
			)

			override fun newArray(size: Int): Array<FreeTime?> = arrayOfNulls(size)

		}
	}
}

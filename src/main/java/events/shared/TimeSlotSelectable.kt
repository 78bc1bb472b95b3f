/*
 * Models the entries of a time-slot picker list. Each entry is either a selectable slot with a
 * start time, an end time and a date, or a header for a date. Each entry carries an id and a view
 * type, 0 for slots and 1 for headers. Only slots are Parcelable: they write id, start, end and
 * date, and the Creator reads them back in that same order.
 */
package events.shared

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDate
import java.time.LocalTime

sealed class TimeSlotSelectable(open val id: String, val viewType: Int) {
    data class TimeSlot(
        override val id: String,
        val startTime: LocalTime,
        val endTime: LocalTime,
        val date: LocalDate,
    ) : TimeSlotSelectable(id, 0), Parcelable {
        /**
         * The field order here must match createFromParcel exactly. The java.time values travel
         * through Java serialization.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeSerializable(startTime)
            dest.writeSerializable(endTime)
            dest.writeSerializable(date)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator: Parcelable.Creator<TimeSlot> {
            override fun createFromParcel(parcel: Parcel): TimeSlot {
                // The casts throw ClassCastException if the read order ever differs from
                // writeToParcel.
                return TimeSlot(
                    id = parcel.readString()!!,
                    startTime = parcel.readSerializable() as LocalTime,
                    endTime = parcel.readSerializable() as LocalTime,
                    date = parcel.readSerializable() as LocalDate
                )
            }

            override fun newArray(size: Int): Array<TimeSlot?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TimeSlot> = Creator()
        }
    }
    /**
     * A header's id is the date's ISO text, so two headers for the same day share an id.
     */
    data class Header(val date: LocalDate) : TimeSlotSelectable(date.toString(), 1)
}

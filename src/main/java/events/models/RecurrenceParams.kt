/*
 * Holds a recurrence rule and moves it two ways: kotlinx serialization, where dates and times go
 * through custom string serializers and days use short serial names, and Android parcels, which
 * are written by hand. writeToParcel and Creator.createFromParcel must keep the same field order,
 * because a parcel carries no field names.
 */
package events.models

import android.os.Parcel
import android.os.Parcelable
import custom.serialization.LocalDateAsStringSerializer
import custom.serialization.LocalTimeAsStringSerializer
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RecurrenceParams(
    @Serializable(with = LocalDateAsStringSerializer::class)
    val startsOn: LocalDate,
    val days: List<Days>,
    val interval: Int? = null,
    val count: Int? = null,
    @Serializable(with = LocalDateAsStringSerializer::class)
    val endsOn: LocalDate? = null,
    @Serializable(with = LocalTimeAsStringSerializer::class)
    val startTime: LocalTime? = null,
    @Serializable(with = LocalTimeAsStringSerializer::class)
    val endTime: LocalTime? = null
) : Parcelable {

    @Serializable
    enum class Days {
        /**
         * In serialized form the days use these short codes, such as "mon", while parcels carry
         * the enum constant name, such as "MONDAY".
         */
        @SerialName("mon")
        MONDAY,

        @SerialName("tue")
        TUESDAY,

        @SerialName("wed")
        WEDNESDAY,

        @SerialName("thu")
        THURSDAY,

        @SerialName("fri")
        FRIDAY,

        @SerialName("sat")
        SATURDAY,

        @SerialName("sun")
        SUNDAY
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeSerializable(startsOn)
        // The size is written first so that the reader knows how many strings follow. An empty
        // list writes only 0.
        parcel.writeInt(days.size)
        days.forEach {
            parcel.writeString(it.name)
        }
        // Nullable ints are written as a presence flag followed by the value
        if (interval == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(interval)
        }
        if (count == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count)
        }
        // These three may be null. writeSerializable accepts null and readSerializable returns it,
        // so they need no presence flag.
        parcel.writeSerializable(endsOn)
        parcel.writeSerializable(startTime)
        parcel.writeSerializable(endTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecurrenceParams> = Creator()
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Any change to one side must be
     * mirrored on the other.
     */
    class Creator : Parcelable.Creator<RecurrenceParams> {
        override fun createFromParcel(parcel: Parcel): RecurrenceParams {
            val startsOn = parcel.readSerializable() as LocalDate
            val daysCount = parcel.readInt()
            val days = mutableListOf<Days>()
            for (i in 0 until daysCount) {
                // valueOf throws on a name that matches no constant, so renaming a constant breaks
                // parcels written before the rename.
                days.add(Days.valueOf(parcel.readString()!!))
            }
            // The flag is read before the value. For example, interval 2 is written as 1, 2 and
            // reads back as 2, while null is written as 0 and reads back as null.
            val interval = if (parcel.readInt() == 0) null else parcel.readInt()
            val count = if (parcel.readInt() == 0) null else parcel.readInt()
            val endsOn = parcel.readSerializable() as LocalDate?
            val startTime = parcel.readSerializable() as LocalTime?
            val endTime = parcel.readSerializable() as LocalTime?
            return RecurrenceParams(startsOn, days, interval, count, endsOn, startTime, endTime)
        }

        override fun newArray(size: Int): Array<out RecurrenceParams?> {
            return arrayOfNulls(size)
        }
    }
}

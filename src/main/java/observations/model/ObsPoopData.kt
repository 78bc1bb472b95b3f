/*
 * Holds editable poop-observation fields, seeded from an optional ObservationParseObject, plus a
 * delete flag, and is parcelable. Fields are written and read back in constructor order.
 */
package observations.model

import android.os.Parcel
import android.os.Parcelable

import model.ObservationParseObject

/**
 * Numeric fields fall back to 0 when parseObject or its value is null. Hour and min come from the
 * observation's dateTime, so 14:05 gives hour 14 and min 5.
 */
data class ObsPoopData(
    var parseObject: ObservationParseObject?,
    var poopType: Int = parseObject?.poopType ?: 0,
    var poopAmount: Int = parseObject?.poopAmount ?: 0,
    var hour: Int = parseObject?.dateTime?.hour ?: 0,
    var min: Int = parseObject?.dateTime?.minute ?: 0,
    var comment: String? = parseObject?.comment?.comment,
    var delete: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(parseObject, flags)
        parcel.writeInt(poopType)
        parcel.writeInt(poopAmount)
        parcel.writeInt(hour)
        parcel.writeInt(min)
        parcel.writeString(comment)
        // The boolean is written as an int, and createFromParcel treats any nonzero value as true.
        parcel.writeInt(if (delete) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ObsPoopData> {
        override fun createFromParcel(parcel: Parcel): ObsPoopData {
            // Passing every argument skips the parseObject-based defaults, so the parcelled values
            // are kept.
            return ObsPoopData(
                parcel.readParcelable(ObsPoopData::class.java.classLoader),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ObsPoopData?> {
            return arrayOfNulls(size)
        }
    }
}

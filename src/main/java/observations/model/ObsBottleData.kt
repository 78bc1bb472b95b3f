/*
 * Holds an editable bottle entry and makes it Parcelable. Its date, amount and comment take their
 * defaults from an optional observation object, and it carries a delete flag. writeToParcel and
 * CREATOR must keep one field order: the object, the date, the amount with its presence marker,
 * the comment, then the delete flag as 0/1.
 */
package observations.model

import android.os.Parcel
import android.os.Parcelable

import java.time.LocalDateTime

import model.ObservationParseObject

data class ObsBottleData(
    val parseObject: ObservationParseObject?,
    var date: LocalDateTime? = parseObject?.dateTime,
    var amount: Int? = parseObject?.eatAmount,
    var comment: String? = parseObject?.comment?.comment,
    var delete: Boolean = false
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeParcelable(parseObject, i)
        parcel.writeSerializable(date)
        // A null amount is written as a single 0 marker, otherwise 1 followed by the value
        val amount = amount
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(amount)
        }
        parcel.writeString(comment)
        parcel.writeInt(if (delete) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ObsBottleData> {
            // Reads the fields in write order; the amount marker decides whether a second int
            // follows, so 0 gives null and 1 then 42 gives 42.
            override fun createFromParcel(parcel: Parcel) =
                ObsBottleData(
                    parcel.readParcelable(ObsBottleData::class.java.classLoader),
                    parcel.readSerializable() as LocalDateTime?,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt() != 0
                )
            override fun newArray(size: Int) = arrayOfNulls<ObsBottleData>(size)
        }
    }
}

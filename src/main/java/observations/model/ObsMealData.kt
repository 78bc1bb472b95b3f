/*
 * Wraps one kid with an optional meal observation and exposes read-only views of that observation
 * for display. Each derived property returns null when mealObservation is null. Only kid and
 * mealObservation are written to a parcel, in that order, and read back in the same order.
 */
package observations.model

import android.os.Parcel
import android.os.Parcelable

import java.time.LocalDateTime

import model.KidSubClassKotlin
import model.MealType
import model.ObservationCommentParseObject
import model.ObservationParseObject

data class ObsMealData (
    val kid: KidSubClassKotlin,
    var mealObservation: ObservationParseObject? = null,
) : Parcelable {

    val comment: ObservationCommentParseObject?
        get() = mealObservation?.comment

    val hasComment: Boolean
        get() = comment != null

    val date: LocalDateTime?
        get() = mealObservation?.dateTime

    val type: MealType?
        get() = mealObservation?.eatType

    val amount: Int?
        get() = mealObservation?.eatAmount

    /**
     * A null kid name becomes an empty string, so callers always get a non-null name.
     */
    val kidName: String
        get() = kid.kidName?:""

    val kidImage: String?
        get() = kid.thumbImage

    /**
     * Comes from the hash of the kid's objectId, so two entries for the same kid get the same id.
     */
    val uniqueId: Long
        get() = kid.objectId.hashCode().toLong()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This write order must match the read order in createFromParcel.
        parcel.writeParcelable(kid, flags)
        parcel.writeParcelable(mealObservation, flags)
    }

    companion object CREATOR : Parcelable.Creator<ObsMealData> {
        override fun createFromParcel(parcel: Parcel): ObsMealData {
            // The !! makes unparcelling throw if the kid was not written.
            return ObsMealData(
                parcel.readParcelable<KidSubClassKotlin>(ObsMealData::class.java.classLoader)!!,
                parcel.readParcelable<ObservationParseObject>(ObsMealData::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<ObsMealData?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds one existing booking of a participant, optionally for a kid, serializable with kotlinx and
 * passable in Android Parcels, where writeToParcel and CREATOR must use the same field order.
 */
package events.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class AlreadyBooked(
    val eventTimeId: String,
    val participantId: String,
    val kidId: String? = null,
    val kidName: String? = null,
    val time: TimeSpan
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(eventTimeId)
        out.writeString(participantId)
        out.writeString(kidId)
        out.writeString(kidName)
        // TimeSpan writes its own fields after the four strings, so reading calls its creator at
        // that same point.
        time.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AlreadyBooked> {
            override fun createFromParcel(parcel: Parcel): AlreadyBooked {
                // The first two strings were written from non-null fields, so they are read back
                // with !!.
                return AlreadyBooked(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    TimeSpan.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<AlreadyBooked?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/*
 * Lists the response states of an invitation, each paired with a lowercase string value. getType
 * turns those strings back into constants, while parcels use the constant name.
 */
package events.models

import android.os.Parcel
import android.os.Parcelable

enum class ResponseStatus(val value: String) : Parcelable {
    INVITED("invited"),
    ACCEPTED("accepted"),
    DECLINED("declined"),
    CANCELLED("cancelled"),
    MAYBE("maybe");

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResponseStatus> = Creator()

        /**
         * Matching is exact and case-sensitive: "accepted" gives ACCEPTED, while "Accepted", null
         * or an unknown string gives null.
         */
        fun getType(value: String?): ResponseStatus? {
            return ResponseStatus.values().find { it.value == value }
        }
    }

    class Creator : Parcelable.Creator<ResponseStatus> {
        /**
         * Reverses writeToParcel, which wrote the name rather than value.
         */
        override fun createFromParcel(parcel: Parcel): ResponseStatus =
            ResponseStatus.valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<ResponseStatus?> = arrayOfNulls(size)
    }
}

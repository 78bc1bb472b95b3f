/*
 * Holds a filter entry's display text, numeric value, optional flag, colour and image references,
 * and copies them through a Parcel field by field. writeToParcel and createFromParcel share one
 * fixed order.
 */
package event.models

import android.os.Parcel
import android.os.Parcelable

data class Filter(
    var name: String? = null,
    var header: String? = null,
    var value: Int = 0,
    var isDep: Boolean? = null,
    var ballColor: Int = 0,
    var picUrl: String? = null,
    var thumbUrl: String? = null,
    var id: String? = null

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(header)
        out.writeInt(value)
        // nullable flag: 0 when absent, otherwise 1 followed by the value
        out.writeInt(if (isDep == null) 0 else {
            // The argument block runs before the outer write, so the 1 lands first. True gives 1
            // then 1, false gives 1 then 0, and null gives a single 0.
            out.writeInt(1)
            if ( isDep!!) 1 else 0
        })

        out.writeInt(ballColor)
        out.writeString(picUrl)
        out.writeString(thumbUrl)
        out.writeString(id)

    }

    companion object CREATOR : Parcelable.Creator<Filter> {
        override fun createFromParcel(parcel: Parcel): Filter {
           val filter: Filter
           // Arguments are evaluated left to right, matching the write order. The isDep read takes
           // a second int only when the presence flag is nonzero.
           filter = Filter(
               parcel.readString(),
               parcel.readString(),
               parcel.readInt(),
               if (parcel.readInt() == 0) null else parcel.readInt() != 0,
               parcel.readInt(),
               parcel.readString(),
               parcel.readString(),
               parcel.readString())

            return filter
        }

        override fun newArray(size: Int): Array<Filter?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Describes a place that can be decoded from JSON and passed between Android components as a
 * Parcel. It also serves as a Location. The geo point is derived from the latitude and longitude
 * fields, and owner and school are always null. writeToParcel and CREATOR must read and write the
 * fields in exactly the same order.
 */
package model

import android.os.Parcel
import android.os.Parcelable
import com.parse.ParseGeoPoint
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LocationJson (
    val id: String? = null,
    override val type: Location.Type,
    override val shared: Location.SharedState = Location.SharedState.SINGLE,
    override val name: String? = null,
    val lat: Double? = null,
    val long: Double? = null,
    override val city: String? = null,
    @SerialName("address")
    override val streetAddress: String? = null,
    @SerialName("zipcode")
    override val zipCode: String? = null
): Location {
    /**
     * A point exists only when both coordinates are set; lat 40.0 with a null long gives null.
     */
    override val geoPoint: ParseGeoPoint? get() = if(lat != null && long != null) ParseGeoPoint(lat, long) else null
    override val owner: UserRole? get() = null
    override val school: SchoolSubClass? get() = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // Enums travel by name, and valueOf on reading throws if a name matches no constant.
        out.writeString(type.name)
        out.writeString(shared.name)
        out.writeString(name)
        // A flag of 0 marks null and 1 means a double follows, so the reader consumes the flag
        // first and stays aligned.
        if(lat == null) out.writeInt(0) else { out.writeInt(1); out.writeDouble(lat) }
        if(long == null) out.writeInt(0) else { out.writeInt(1); out.writeDouble(long) }
        out.writeString(city)
        out.writeString(streetAddress)
        out.writeString(zipCode)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as the static field Android looks up when rebuilding
         * Parcelables.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LocationJson> = object : Parcelable.Creator<LocationJson> {
            override fun createFromParcel(parcel: Parcel): LocationJson {
                // The argument order mirrors writeToParcel, and swapping any two reads shifts
                // every later field.
                return LocationJson(
                    parcel.readString(),
                    Location.Type.valueOf(parcel.readString()!!),
                    Location.SharedState.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    if(parcel.readInt() == 0) null else parcel.readDouble(),
                    if(parcel.readInt() == 0) null else parcel.readDouble(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<LocationJson?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/*
 * Holds a location as an immutable record whose fields default to copies of another Location
 * passed as origin, and carries it between Android components as a Parcelable. The id is the
 * origin's objectId or id when present, otherwise a temporary UUID. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order. The class also turns
 * "lat,lng" text into a ParseGeoPoint using the two patterns in the companion.
 */
package model

import android.os.Parcel
import android.os.Parcelable
import com.parse.ParseGeoPoint
import util.generateTempUUID

/**
 * With no origin, type falls back to FREETEXT, shared to SINGLE, and every other field to null.
 */
data class LocationData (val origin: Location? = null,
                         val locationId : String = when (origin){
                             is LocationParseClass -> {origin.objectId ?: generateTempUUID()}
                             is LocationJson -> {origin.id ?: generateTempUUID()}
                             is LocationData -> {origin.locationId}
                             else -> generateTempUUID()
                         },
                         override val type: Location.Type = origin?.type ?: Location.Type.FREETEXT,
                         override var shared: Location.SharedState = origin?.shared ?: Location.SharedState.SINGLE,
                         override val name: String? = origin?.name,
                         override val streetAddress: String? = origin?.streetAddress,
                         override val zipCode: String? = origin?.zipCode,
                         override val city: String? = origin?.city,
                         override val geoPoint: ParseGeoPoint? = origin?.geoPoint,
                         override val school: SchoolSubClass? = origin?.school,
                         override val owner: UserRole? = origin?.owner
                         ):Parcelable, Location {

    fun hasGeoPoint(): Boolean {
        return geoPoint != null
    }

    fun returnValidatedParseGeoPoint(input: String) : ParseGeoPoint? {
        //check if input contains two values separated by comma
        val split = input.split(Regex(","))
        // The text is split at every comma, and only the first and last pieces are used, so
        // "1,2,3" is read as lat 1 and lng 3.
        if(split.size < 2) return null

        //check if first value is valid lat and second value is valid lng
        val lat = split.first()
        val lng = split.last()

        // Both pieces must match exactly with no spaces, so "48.1,11.5" gives a point but "48.1,
        // 11.5" and "91,0" give null.
        return if (isValidLat(lat) && isValidLng(lng)) {
            ParseGeoPoint(lat.toDouble(), lng.toDouble())
        } else {
            null
        }
    }

    private fun isValidLat(text: String): Boolean {
        return text.matches(Regex(PATTERN_LAT))
    }

    private fun isValidLng(text: String): Boolean {
        return text.matches(Regex(PATTERN_LNG))
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // origin is written first and read first in createFromParcel, so the two lists must stay
        // in step.
        out.writeParcelable(this.origin as Parcelable?, flags)
        out.writeString(this.locationId)
        // Enums are stored by name and restored with valueOf, so renaming a constant breaks
        // reading older parcels.
        out.writeString(this.type.name)
        out.writeString(this.shared.name)
        out.writeString(this.name)
        out.writeString(this.streetAddress)
        out.writeString(this.zipCode)
        out.writeString(this.city)
        out.writeParcelable(this.geoPoint as Parcelable?, flags)
        out.writeParcelable(this.school as Parcelable?, flags)
        out.writeParcelable(this.owner as Parcelable?, flags)
    }

    companion object {

        /**
         * Every field takes its default, giving a fresh temporary id, type FREETEXT and shared
         * SINGLE.
         */
        fun returnEmptyGeoLocation(): LocationData {
            return LocationData()
        }

        fun isLocationNameSet(location: LocationData): Boolean{
            // A null, empty or whitespace-only name counts as not set.
            return !location.name.isNullOrBlank()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<LocationData> = object : Parcelable.Creator<LocationData> {
            override fun createFromParcel(parcel: Parcel): LocationData {
                val origin = parcel.readParcelable<Parcelable>(
                    LocationData::class.java.classLoader
                ) as Location?

                val locationId = parcel.readString()
                val type = Location.Type.valueOf(parcel.readString())
                val shared = Location.SharedState.valueOf(parcel.readString())
                val name = parcel.readString()
                val streetAddress = parcel.readString()
                val zipCode = parcel.readString()
                val city = parcel.readString()
                val geoPoint = parcel.readParcelable<Parcelable>(
                    LocationData::class.java.classLoader
                ) as ParseGeoPoint?
                val school = parcel.readParcelable<Parcelable>(
                    LocationData::class.java.classLoader
                ) as SchoolSubClass?
                val owner = parcel.readParcelable<Parcelable>(
                    LocationData::class.java.classLoader
                ) as UserRole?

                return LocationData(
                    origin, locationId, type, shared, name, streetAddress, zipCode,
                    city, geoPoint, school, owner)
            }

            override fun newArray(size: Int): Array<LocationData?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Latitude is optionally signed, 0 to 89 with up to six decimals, or exactly 90 with only
         * zero decimals.
         */
        const val PATTERN_LAT = "^[+-]?(([1-8]?[0-9])(\\.[0-9]{1,6})?|90(\\.0{1,6})?)$"
        /**
         * Longitude follows the same rule up to 179, or exactly 180 with only zero decimals.
         */
        const val PATTERN_LNG = "^[+-]?((([1-9]?[0-9]|1[0-7][0-9])(\\.[0-9]{1,6})?)|180(\\.0{1,6})?)$"

        const val TAG  =  "GeoLocation.TAG"
    }
}

/*
 * Holds the background observation settings, maps them to JSON keys through the Gson names, and
 * carries them between Android components as a Parcel. writeToParcel writes the advanced flag, the
 * two modification strings, then each of the four nested sections in turn, and
 * CREATOR.createFromParcel reads them back in the same order. The two methods must change
 * together: adding, removing or reordering a field in only one makes every later read pick up the
 * wrong value.
 */
package model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A simple data structure holding the settings of the background observations
 * (eat, bottle, poop and sleep), along with who last modified them and when.
 */
 data class ObservationsSettings (

    @SerializedName("advanced")
    var advanced: Boolean = false,

    @SerializedName("last_modified_userId")
    var lastModifiedUserId: String? = null,

    @SerializedName("last_modified_date")
    var lastModifiedDate: String? = null,

    @SerializedName("obs_eat")
    var eat: EatSettings? = null,

    @SerializedName("obs_bottle")
    var bottle: BottleSettings? = null,

    @SerializedName("obs_poop")
    var poop: PoopSettings? = null,

    @SerializedName("obs_sleep")
    var sleep: SleepSettings? = null

) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // The flag is stored as an int, and reading treats any nonzero value as true.
        parcel.writeInt (if (advanced) 1 else 0)
        parcel.writeString (lastModifiedUserId)
        parcel.writeString (lastModifiedDate)

        // A 0 or 1 presence marker comes before each nullable section, so the reader knows whether
        // nested fields follow; for example, a null eat with a set bottle writes 0, then 1 and the
        // bottle's fields.
        if (eat == null) parcel.writeInt (0) else {
            parcel.writeInt (1)
            eat!!.writeToParcel(parcel, flags)
        }

        if (bottle == null) parcel.writeInt (0) else {
            parcel.writeInt (1)
            bottle!!.writeToParcel(parcel, flags)
        }

        if (poop == null) parcel.writeInt (0) else {
            parcel.writeInt (1)
            poop!!.writeToParcel(parcel, flags)
        }

        if (sleep == null) parcel.writeInt (0) else {
            parcel.writeInt (1)
            sleep!!.writeToParcel(parcel, flags)
        }

    }

    companion object CREATOR : Parcelable.Creator<ObservationsSettings> {

        /**
         * Named arguments are evaluated in the order written here, so this list is the read order
         * and must match writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): ObservationsSettings = ObservationsSettings (

            advanced = parcel.readInt() != 0,
            lastModifiedUserId = parcel.readString(),
            lastModifiedDate = parcel.readString(),
            eat = if (parcel.readInt() == 0) null else EatSettings.CREATOR.createFromParcel(parcel),
            bottle = if (parcel.readInt() == 0) null else BottleSettings.CREATOR.createFromParcel(parcel),
            poop = if (parcel.readInt() == 0) null else PoopSettings.CREATOR.createFromParcel(parcel),
            sleep = if (parcel.readInt() == 0) null else SleepSettings.CREATOR.createFromParcel(parcel)

        )

        override fun newArray(size: Int): Array<ObservationsSettings?> = arrayOfNulls (size)

    }

}

/*
 * Holds the chosen catalog, category and tag for filtering manuals, each null when unset, and
 * implements Parcelable so a filter can be put in a Bundle and rebuilt from it.
 */
package settings.screens.manuals

import android.os.Parcel
import android.os.Parcelable

data class ManualsFilter (
    var chosenCatalog : String? = null,
    var chosenCategory : String? = null,
    var chosenTag : String? = null
): Parcelable
{
    // Fields are written in this order and read back in the same order by createFromParcel;
    // reordering either side would swap the values.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(chosenCatalog)
        parcel.writeString(chosenCategory)
        parcel.writeString(chosenTag)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ManualsFilter> {
        override fun createFromParcel(parcel: Parcel): ManualsFilter {
            return ManualsFilter(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ManualsFilter?> {
            return arrayOfNulls(size)
        }
    }

}

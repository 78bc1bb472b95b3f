/*
 * Lets the four modes travel in a Parcel by writing the constant's name and reading it back with
 * valueOf, so the mode numbers are never written.
 */
package lost_and_found.models

import android.os.Parcel
import android.os.Parcelable

enum class EnumLostAndFoundMode(val mode: Int) : Parcelable {
    FOUND(1),
    RETRIEVED(2),
    EDIT(3),
    ADD(4);

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    class Creator : Parcelable.Creator<EnumLostAndFoundMode> {
        /**
         * A null string or a name that matches no constant throws instead of returning null.
         */
        override fun createFromParcel(parcel: Parcel): EnumLostAndFoundMode = EnumLostAndFoundMode.valueOf(parcel.readString()!!)
        override fun newArray(size: Int): Array<EnumLostAndFoundMode?> = arrayOfNulls(size)
    }

    companion object CREATOR : Parcelable.Creator<EnumLostAndFoundMode> by Creator()
}

/*
 * Holds the three resource ids of a speed-dial option and parcels them as three ints; it keeps
 * isCancel false.
 */
package custom.speeddial

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class SpeedDialOptionImpl(
    @DrawableRes
    override val iconRes: Int,
    @StringRes
    override val textRes: Int,
    @ColorRes
    override val colorRes: Int
) : SpeedDialOption {

    override fun describeContents(): Int = 0

    /**
     * createFromParcel reads the ints back in this same order into the icon, text and color
     * positions, so the write and read orders must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(iconRes)
        parcel.writeInt(textRes)
        parcel.writeInt(colorRes)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<SpeedDialOptionImpl> {
            override fun createFromParcel(source: Parcel) = SpeedDialOptionImpl(
                source.readInt(),
                source.readInt(),
                source.readInt()
            )

            override fun newArray(size: Int): Array<SpeedDialOptionImpl?> = arrayOfNulls(size)
        }
    }
}

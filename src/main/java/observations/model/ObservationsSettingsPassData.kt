/*
 * Parcelable carrier for a school settings ID and optional ObservationsSettings. A null setting is
 * written as a 0 marker. Otherwise a 1 is written, followed by the settings' own fields.
 */
package observations.model

import android.os.Parcel
import android.os.Parcelable
import model.ObservationsSettings

data class ObservationsSettingsPassData(val schoolSettingsID: String,
                                        val setting: ObservationsSettings?) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(schoolSettingsID)
        // The marker lets the reader detect null without trying to read nested fields.
        if (setting == null) {
            writeInt(0)
        } else {
            writeInt(1)
            setting.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<ObservationsSettingsPassData> {
        override fun createFromParcel(parcel: Parcel): ObservationsSettingsPassData = ObservationsSettingsPassData(
                parcel.readString()!!,
                (if (0 == parcel.readInt()) null else ObservationsSettings.CREATOR.createFromParcel(parcel))
        )

        override fun newArray(size: Int): Array<out ObservationsSettingsPassData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ObservationsSettingsPassData> = ObservationsSettingsPassData.Creator()
    }
}

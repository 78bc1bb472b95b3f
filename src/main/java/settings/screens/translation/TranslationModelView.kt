/*
 * Holds the data for one translation model row and makes it Parcelable by hand. writeToParcel and
 * the private Parcel constructor must handle the same four values in the same order.
 */
package settings.screens.translation

import android.os.Parcel
import android.os.Parcelable

data class TranslationModelView(
        val name: String,
        val languageCode: String,
        val status: Status,
        val isSelected: Boolean
) : Parcelable {

    /**
     * Reads follow the write order; Status is rebuilt from its constant name, and isSelected is
     * any nonzero int.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            Status.valueOf(parcel.readString()!!),
            parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(languageCode)
        parcel.writeString(status.name)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents() = 0

    enum class Status(val order: Int) {
        Default         (0),
        Downloaded      (1),
        Downloading     (2),
        Recommended     (3),
        Add             (4),
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TranslationModelView> {
            override fun createFromParcel(parcel: Parcel) = TranslationModelView(parcel)

            override fun newArray(size: Int) = arrayOfNulls<TranslationModelView?>(size)
        }
    }
}

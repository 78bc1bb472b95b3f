/*
 * Holds three permission flags for likes, comments and reflections. Parcelling writes each flag as
 * an int, 1 or 0, in declaration order. CREATOR reads them back in that same positional order, so
 * both sides must change together.
 */
package documentation.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class BlogDocInteraction(
    val allowLike: Boolean = false,
    val allowComment: Boolean = false,
    val allowReflection: Boolean = false,
) : Parcelable, Serializable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (allowLike) 1 else 0)
        out.writeInt(if (allowComment) 1 else 0)
        out.writeInt(if (allowReflection) 1 else 0)
    }


    companion object CREATOR : Parcelable.Creator<BlogDocInteraction> {
        override fun createFromParcel(parcel: Parcel): BlogDocInteraction =
            BlogDocInteraction(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
            )

        override fun newArray(size: Int): Array<BlogDocInteraction?> = arrayOfNulls(size)
    }
}

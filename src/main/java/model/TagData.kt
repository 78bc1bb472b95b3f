/*
 * Holds one tag as a Parcelable built from a TagParseClass record through from, keeping that
 * record in origin. writeToParcel and Creator.createFromParcel pass the fields in one fixed order,
 * origin first and onlyStaff last as an int, so a change on one side needs the same change on the
 * other.
 */
package model

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import okhttp3.internal.Util

data class TagData(
    val origin: TagParseClass? = null,
    val id: String,
    override val name: String,
    override val color: String,
    override val type: String? = null,
    override val category: String? = null,
    override val onlyStaff: Boolean
) : Parcelable, TagInterface {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TagData> = Creator()

        fun from(tag: TagParseClass): TagData {
            // A missing color becomes Integer.toHexString(Color.BLACK), which is "ff000000" with
            // no leading '#', and a missing onlyStaff becomes false.
            return TagData(
                origin = tag,
                id = tag.objectId,
                name = tag.name,
                color = tag.color ?: Integer.toHexString(Color.BLACK),
                type = tag.type,
                category = tag.category,
                onlyStaff = tag.onlyStaff ?: false
            )
        }
    }

    class Creator : Parcelable.Creator<TagData> {
        override fun createFromParcel(source: Parcel): TagData {
            // Reads fields in writeToParcel's order; id, name and color are cast to String, so a
            // null in any of them throws.
            return TagData(
                source.readParcelable(TagData::class.java.classLoader),
                source.readString() as String,
                source.readString() as String,
                source.readString() as String,
                source.readString(),
                source.readString(),
                source.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<TagData?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(origin, flags)
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(color)
        dest.writeString(type)
        dest.writeString(category)
        dest.writeInt(if (onlyStaff) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}

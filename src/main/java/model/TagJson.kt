/*
 * Holds a tag decoded either by kotlinx serialization, where onlyStaff maps to the only_staff key,
 * or from an org.json object through from. As a Parcelable, writeToParcel and Creator share one
 * field order, with id and name required on read and onlyStaff carried as a presence flag plus
 * value.
 */
package model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.json.JSONObject

@Serializable
data class TagJson(
    val id: String,
    override val name: String,
    override val color: String? = null,
    override val type: String? = null,
    override val category: String? = null,
    @SerialName("only_staff")
    override val onlyStaff: Boolean? = null
) : Parcelable, TagInterface {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TagJson> = Creator()

        /**
         * Missing keys fall back to an empty id or name, color #FFFFFF, type events and category
         * info; only_staff falls back to onlyStaff, then false, so {"onlyStaff": true} yields true
         * and onlyStaff is never null here.
         */
        fun from(json: JSONObject): TagInterface {
            return TagJson(
                json.optString("id"),
                json.optString("name"),
                json.optString("color", "#FFFFFF"),
                json.optString("type", "events"),
                json.optString("category", "info"),
                json.optBoolean("only_staff", json.optBoolean("onlyStaff", false))
            )
        }
    }

    class Creator : Parcelable.Creator<TagJson> {
        override fun createFromParcel(source: Parcel): TagJson {
            return TagJson(
                source.readString()!!,
                source.readString()!!,
                source.readString(),
                source.readString(),
                source.readString(),
                when (source.readInt()) {
                    // A 0 flag ends the field as null; any other flag means one more int follows.
                    0 -> null
                    else -> source.readInt() != 0
                }
            )
        }

        override fun newArray(size: Int): Array<TagJson?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(color)
        dest.writeString(type)
        dest.writeString(category)
        // A null onlyStaff is written as a single 0; otherwise a 1 marker precedes the value
        if (onlyStaff != null) dest.writeInt(1)
        dest.writeInt(onlyStaff?.run { if (this) 1 else 0 } ?: 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}

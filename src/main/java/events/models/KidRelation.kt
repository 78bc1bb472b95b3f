/*
 * Holds one kid's relation record. It can be serialized with kotlinx.serialization and also sent
 * through Android Parcels using hand-written Parcelable code. writeToParcel and createFromParcel
 * must handle the seven strings in the same order, because a Parcel stores values by position and
 * not by field name.
 */
package events.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class KidRelation(
    val kidId: String? = null,
    val name: String = "",
    val thumbnail: String? = null,
    val relation: String? = null,
    val departmentId: String? = null,
    val userId: String? = null,
    val roleId: String? = null,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KidRelation> = object : Parcelable.Creator<KidRelation> {
            override fun createFromParcel(parcel: Parcel): KidRelation {
                return KidRelation(
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<KidRelation?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(kidId)
        parcel.writeString(name)
        parcel.writeString(thumbnail)
        parcel.writeString(relation)
        parcel.writeString(departmentId)
        parcel.writeString(userId)
        parcel.writeString(roleId)
    }
}

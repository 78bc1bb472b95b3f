/*
 * Carries a guardian's relation, an integer role status and an optional linked person, and
 * implements Parcelable by hand. makeUpParseLink returns a copy whose person comes from the
 * supplied resolver. writeToParcel and Creator move the fields in one fixed order.
 */
package admin.admin.ss12k.ss12k_models

import android.os.Parcel
import android.os.Parcelable

/* Has user link and role state */

data class Guardian(
    val id: String? = null,
    val relationType: String? = "",
    val userRoleStatus: Int = 0,
    val ss12kPerson: Ss12kPerson? = null,
    val isChildPlaced: Boolean = false
):Parcelable{
    // Resolves the linked person from the id; without an id the link is cleared
    fun makeUpParseLink(resolver: (String) -> Ss12kPerson?) = copy(
        ss12kPerson = id?.let(resolver)
    )
    /**
     * Fields are written in constructor order, and createFromParcel reads them back by position,
     * so both sides must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(relationType)
        parcel.writeInt(userRoleStatus)
        parcel.writeParcelable(ss12kPerson, flags)
        // The Boolean goes out as 1 or 0, and reading treats any nonzero value as true.
        parcel.writeInt(if (isChildPlaced) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Guardian> {
        override fun createFromParcel(parcel: Parcel): Guardian = Guardian(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readParcelable(Guardian::class.java.classLoader),
            parcel.readInt() != 0
        )
        override fun newArray(size: Int): Array<Guardian?> = arrayOfNulls(size)
    }

    /**
     * userRoleStatus is a plain Int, so nothing restricts it to these codes.
     */
    companion object{
        const val NONE = 0
        const val NEW = 10
        const val PAUSED = 35
        const val PENDING = 30
        const val ACTIVE = 40
        @JvmField
        val CREATOR: Parcelable.Creator<Guardian> = Creator()
    }

}

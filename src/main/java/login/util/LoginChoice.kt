/*
 * Holds a selectable login choice that can be passed in a Parcel and sorted so the
 * NORMAL_LOGIN_NAME entry comes first. Lists of choices can be built from raw maps.
 */
package login.util

import android.os.Parcel
import android.os.Parcelable

data class LoginChoice(val id: String, val name: String) : Parcelable, Comparable<LoginChoice> {

    /**
     * A "Tyra" name sorts before any other name. Other names compare by String.compareTo, which is
     * case-sensitive, so "anna" sorts after "Bob".
     */
    override fun compareTo(other: LoginChoice): Int {
        return when {
            name == NORMAL_LOGIN_NAME -> -1
            other.name == NORMAL_LOGIN_NAME -> 1
            else -> name.compareTo(other.name)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    companion object {
        const val NORMAL_LOGIN_NAME = "Tyra"

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<LoginChoice> = object : Parcelable.Creator<LoginChoice> {
            // The fields are read in the same order writeToParcel wrote them, id then name. A null
            // string makes !! throw.
            override fun createFromParcel(parcel: Parcel): LoginChoice = LoginChoice(parcel.readString()!!,
                    parcel.readString()!!)

            override fun newArray(size: Int): Array<LoginChoice?> = arrayOfNulls(size)
        }

        /**
         * A null list gives null. A map missing "id" or "name" throws on !!.
         */
        fun fromAny(value: List<Map<String, String>>?): List<LoginChoice>? =
                value?.map { LoginChoice(it["id"]!!, it["name"]!!) }
    }
}

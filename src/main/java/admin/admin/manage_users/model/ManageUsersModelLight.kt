/*
 * Bundles a child that may be connected, the user, an optional staff role, a requested
 * UserRoleStatus, role-to-child pairs and a nullable animation flag, so they can be passed through
 * a Parcel. writeToParcel writes these values in a fixed sequence, and CREATOR.createFromParcel
 * must read them back in that same sequence. Nullable parcelables are written as they are. The
 * enum is written by name, the list is written as a count followed by serialized pairs, and the
 * nullable Boolean is written as a presence marker followed by its value.
 */
package admin.admin.manage_users.model

import android.os.Parcel
import android.os.Parcelable
import login.model.UserRoleStatus
import model.KidSubClassKotlin
import model.User
import model.UserRole
import kotlin.Pair

/**
 * Holds the child to connect, the user object we were trying to connect,
 * and the requested user role status.
 */
data class ManageUsersModelLight(
    val potentialKidToConnect: KidSubClassKotlin?,
    val user: User,
    /**
     * The staff user role; may be null.
     */
    val staffUserRole: UserRole?,

    val userRoleStatus: UserRoleStatus,
    val listOfUserRoleKidPairs: List<Pair<UserRole, KidSubClassKotlin>>,

    /**
     * Whether to show the happy animation.
     */
    val isShowHappyAnimation: Boolean? = false
) : Parcelable {
    companion object {
        const val TAG = "ManageUsersModelLight.TAG"

        @JvmField
        val CREATOR = object : Parcelable.Creator<ManageUsersModelLight> {
            override fun createFromParcel(parcel: Parcel): ManageUsersModelLight {
                // potentialKidToConnect and staffUserRole are nullable, so no !! is used, and a
                // null that was written is read back as null.
                val potentialKidToConnect: KidSubClassKotlin? = parcel.readParcelable(ManageUsersModelLight::class.java.classLoader)
                val user: User = parcel.readParcelable<User>(ManageUsersModelLight::class.java.classLoader)!!
                val staffUserRole: UserRole? = parcel.readParcelable(ManageUsersModelLight::class.java.classLoader)

                // The status travels as its enum name; valueOf throws IllegalArgumentException if
                // the reading side has no constant with that name.
                val userRoleStatus: UserRoleStatus = UserRoleStatus.valueOf(parcel.readString()!!)

                // Pairs are written as a size followed by each serialized pair.
                val size = parcel.readInt()
                val listOfUserRoleKidPairs = ArrayList<Pair<UserRole, KidSubClassKotlin>>(size)
                for (i in 0 until size) {
                    // Each Pair goes through Java serialization, which also has to serialize its
                    // UserRole and KidSubClassKotlin.
                    @Suppress("UNCHECKED_CAST")
                    listOfUserRoleKidPairs.add(parcel.readSerializable() as Pair<UserRole, KidSubClassKotlin>)
                }

                // A leading 0 means null and no second int follows. Otherwise a second int holds
                // the value, so null is written as [0], false as [1, 0] and true as [1, 1].
                val isShowHappyAnimation: Boolean? = when (parcel.readInt()) {
                    0 -> null
                    else -> parcel.readInt() != 0
                }

                return ManageUsersModelLight(
                    potentialKidToConnect,
                    user,
                    staffUserRole,
                    userRoleStatus,
                    listOfUserRoleKidPairs,
                    isShowHappyAnimation
                )
            }

            override fun newArray(size: Int): Array<ManageUsersModelLight?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(potentialKidToConnect, flags)
        parcel.writeParcelable(user, flags)
        parcel.writeParcelable(staffUserRole, flags)

        parcel.writeString(userRoleStatus.name)

        parcel.writeInt(listOfUserRoleKidPairs.size)
        listOfUserRoleKidPairs.forEach { parcel.writeSerializable(it) }

        // This mirrors the reader. It writes the presence marker first so that null is kept apart
        // from false, even though the field defaults to false.
        if (isShowHappyAnimation == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (isShowHappyAnimation) 1 else 0)
        }
    }
}

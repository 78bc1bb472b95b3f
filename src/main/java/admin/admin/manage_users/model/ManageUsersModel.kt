/*
 * Carries the staff flag, role status, user, role and child triples used to edit or add a user, so
 * they can be passed between Android components through a Parcel. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order, or every later read lands on
 * the wrong data. The two suspend helpers follow userRole to its school and then to an optional
 * organisation context, calling fetchAsNeeded on each link.
 */
package admin.admin.manage_users.model

import admin.admin.ss12k.Ss12kOrganisationContext
import android.os.Parcel
import android.os.Parcelable
import model.SchoolSubClass
import model.User
import model.UserRole
import util.fetchAsNeeded

/**
 * Holds the objects used to edit or add a user.
 */
data class ManageUsersModel(
    /**
     * Whether this user is staff.
     */
    val isStaff: Boolean,

    val userRoleStatus: Int,

    val user: User,

    val userRole: UserRole,

    /**
     * Triples of strings describing the connected children.
     */
    val children: List<Triple<String?, String?, String?>>
) : Parcelable {
    companion object {
        const val TAG = "ManageUsersModel.TAG"

        @JvmField
        val CREATOR = object : Parcelable.Creator<ManageUsersModel> {
            override fun createFromParcel(parcel: Parcel): ManageUsersModel {
                val isStaff = parcel.readInt() != 0
                val userRoleStatus = parcel.readInt()
                // The !! throws a NullPointerException if the parcel holds null here;
                // writeToParcel writes user and userRole from non-null fields.
                val user: User = parcel.readParcelable<User>(ManageUsersModel::class.java.classLoader)!!
                val userRole: UserRole = parcel.readParcelable<UserRole>(ManageUsersModel::class.java.classLoader)!!

                // Children are written as a size followed by each serialized triple.
                val size = parcel.readInt()
                // The size read just before is only the initial capacity; a size of 0 gives an
                // empty list and skips the loop.
                val children = ArrayList<Triple<String?, String?, String?>>(size)
                for (i in 0 until size) {
                    // The cast is unchecked because of generic erasure, so a wrongly typed element
                    // fails only later, when it is used.
                    @Suppress("UNCHECKED_CAST")
                    children.add(parcel.readSerializable() as Triple<String?, String?, String?>)
                }

                return ManageUsersModel(isStaff, userRoleStatus, user, userRole, children)
            }

            override fun newArray(size: Int): Array<ManageUsersModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    suspend fun getSchool(): SchoolSubClass {
        return userRole.fetchAsNeeded().schoolSubClass.fetchAsNeeded()
    }

    suspend fun getOrganisationContext(): Ss12kOrganisationContext? {
        // Returns null without fetching anything when the school has no
        // organisationContextPointer.
        return getSchool().organisationContextPointer?.fetchAsNeeded()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is stored as 1 or 0, and createFromParcel treats any non-zero value as true.
        parcel.writeInt(if (isStaff) 1 else 0)
        parcel.writeInt(userRoleStatus)
        parcel.writeParcelable(user, flags)
        parcel.writeParcelable(userRole, flags)

        // The count comes before the triples so that the reader knows how many readSerializable
        // calls to make.
        parcel.writeInt(children.size)
        children.forEach { parcel.writeSerializable(it) }
    }
}

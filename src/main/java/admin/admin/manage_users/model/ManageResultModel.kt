/*
 * Carries the outcome of a user-management action: a role status, a role, whether to pop the
 * screen, optional flags for what was done, and an optional list of roles. It is passed through an
 * Android Parcel. Each nullable value is written as a presence int (0 or 1), followed by its value
 * only when present. The Parcel constructor reads back exactly that sequence, so the field order
 * in writeToParcel and in the constructor must match. setAll builds a result from the argument
 * names that the parent-role screen uses.
 */
package admin.admin.manage_users.model

import android.os.Parcel
import android.os.Parcelable
import model.UserRole

data class ManageResultModel(
    val roleStatus: Int?,
    val userRole: UserRole?,
    val isPopFragment: Boolean,

    val isDeleted: Boolean? = null,

    val isPaused: Boolean? = null,

    val isActivated: Boolean? = null,

    val isCanceledInvitation: Boolean? = null,
    val isApprovedInvitation: Boolean? = null,
    val listOfRoles: List<UserRole>?
) : Parcelable {

    /**
     * Named arguments run in the order written, which matches writeToParcel. For each optional
     * flag, a presence int of 0 yields null and uses one int, while the pair 1,0 yields false. If
     * a value is read out of order, every later field is shifted.
     */
    constructor(parcel: Parcel) : this(
        roleStatus = if (parcel.readInt() != 0) parcel.readInt() else null,
        userRole = parcel.readParcelable(ManageResultModel::class.java.classLoader),
        isPopFragment = parcel.readInt() != 0,
        isDeleted = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        isPaused = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        isActivated = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        isCanceledInvitation = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        isApprovedInvitation = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        listOfRoles = if (parcel.readInt() != 0) {
            // This is the count written just after the list's presence marker.
            val size = parcel.readInt()
            val list = ArrayList<UserRole?>(size)

            for (i in 0 until size)
                // Unmarshals each role with this class's class loader, one per element written in
                // writeToParcel.
                list.add(parcel.readParcelable<UserRole>(ManageResultModel::class.java.classLoader))

            // Elements are taken as read, without null checks
            @Suppress("UNCHECKED_CAST")
            (list as List<UserRole>)
        } else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // roleStatus 5 writes 1 then 5, and null writes only 0.
        if (roleStatus == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(roleStatus)
        }

        // The role is written with no presence marker because writeParcelable records a null
        // itself, so readParcelable returns null for it.
        parcel.writeParcelable(userRole, flags)

        parcel.writeInt(if (isPopFragment) 1 else 0)

        // isDeleted true writes 1,1, false writes 1,0 and null writes 0. The four flags that
        // follow use the same pattern.
        if (isDeleted == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (isDeleted) 1 else 0)
        }
        if (isPaused == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (isPaused) 1 else 0)
        }
        if (isActivated == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (isActivated) 1 else 0)
        }

        if (isCanceledInvitation == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (isCanceledInvitation) 1 else 0)
        }

        if (isApprovedInvitation == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (isApprovedInvitation) 1 else 0)
        }
        // The list is written as a marker, then its size, then each role. An empty list writes 1,0
        // and reads back as an empty list, not as null.
        if (listOfRoles == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(listOfRoles.size)

            listOfRoles.forEach { parcel.writeParcelable(it, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ManageResultModel> = object : Parcelable.Creator<ManageResultModel> {
            override fun createFromParcel(parcel: Parcel): ManageResultModel {
                return ManageResultModel(parcel)
            }

            override fun newArray(size: Int): Array<ManageResultModel?> {
                return arrayOfNulls(size)
            }
        }

        const val TAG: String = "ManageResultModel.TAG"

        /**
         * Builds a result by the names the parent-role screen uses: showForwardFragment pops the
         * screen, and each action flag (delete, pause, activate, cancel, approve) marks what was
         * done. Flags left out stay null.
         */
        fun setAll(
            status: Int?,
            userRole: UserRole? = null,
            showForwardFragment: Boolean = false,
            deleteImage: Boolean? = null,
            pausedUser: Boolean? = null,
            willRegisterDevice: Boolean? = null,
            cancelledInvitedUser: Boolean? = null,
            approvedUser: Boolean? = null,
            userRoles: List<UserRole>? = null
        ): ManageResultModel = ManageResultModel(
            roleStatus = status,
            userRole = userRole,
            isPopFragment = showForwardFragment,
            isDeleted = deleteImage,
            isPaused = pausedUser,
            isActivated = willRegisterDevice,
            isCanceledInvitation = cancelledInvitedUser,
            isApprovedInvitation = approvedUser,
            listOfRoles = userRoles
        )
    }
}

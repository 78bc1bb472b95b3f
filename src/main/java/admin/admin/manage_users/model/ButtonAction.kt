/*
 * User-management button actions that can travel in a Parcel. Only the constant's name is written,
 * and createFromParcel restores it with valueOf, so renaming a constant breaks parcels written
 * before the rename.
 */
package admin.admin.manage_users.model

import android.os.Parcel
import android.os.Parcelable

enum class ButtonAction : Parcelable {
    PAUSE, ACTIVATE, REMOVE, APPROVE_INVITATION, CANCEL_INVITATION;

    class Creator : Parcelable.Creator<ButtonAction> {
        override fun createFromParcel(parcel: Parcel): ButtonAction
                = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<ButtonAction?> {
            return Array(size) { null }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ButtonAction> = Creator()
    }
}

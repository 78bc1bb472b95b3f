/*
 * Holds seven on/off user filters that travel between screens through an Android Parcel.
 * isAllStaffUnfiltered and isAllParentsUnfiltered report whether either group of filters is
 * entirely off. Each flag is written as one int, 1 or 0. The Parcel constructor reads the ints
 * back in the same order, so the field order in both places must stay in step.
 */
package admin.admin.manage_users.model

import android.os.Parcel
import android.os.Parcelable

data class ManageFilterParametersModel(
    val isAdmin: Boolean = false,
    val isModules: Boolean = false,
    val isSensitive: Boolean = false,
    val isSchedule: Boolean = false,
    val isStatistics: Boolean = false,

    val isParentDocumentsUpload: Boolean = false,
    val isAllowEdit: Boolean = false,
) : Parcelable {
    /**
     * True when the single parent filter is off.
     */
    val isAllParentsUnfiltered
        get() = !isParentDocumentsUpload

    /**
     * True only when all six staff flags are false. isParentDocumentsUpload is left out, so a
     * parent filter never marks the staff side as filtered.
     */
    val isAllStaffUnfiltered
        get() = !isAdmin
                && !isModules
                && !isSensitive
                && !isSchedule
                && !isStatistics
                && !isAllowEdit

    /**
     * Reads seven ints in declaration order, and any nonzero int counts as true. This order must
     * match writeToParcel; swapping two lines would move each flag's value into the wrong field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isAdmin) 1 else 0)
        parcel.writeInt(if (isModules) 1 else 0)
        parcel.writeInt(if (isSensitive) 1 else 0)
        parcel.writeInt(if (isSchedule) 1 else 0)
        parcel.writeInt(if (isStatistics) 1 else 0)
        parcel.writeInt(if (isParentDocumentsUpload) 1 else 0)
        parcel.writeInt(if (isAllowEdit) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<ManageFilterParametersModel> {
        override fun createFromParcel(parcel: Parcel): ManageFilterParametersModel {
            return ManageFilterParametersModel(parcel)
        }

        override fun newArray(size: Int): Array<ManageFilterParametersModel?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Makes the contact action enum Parcelable so it can be passed in bundles. Only the constant's
 * name goes into the parcel, and CREATOR restores it with valueOf.
 */
package contact

import android.os.Parcel
import android.os.Parcelable

enum class Action(val value: String) : Parcelable {
    ADD_RELATIVE("addRelative"),
    ADD_TEACHER("addTeacher"),
    ADD_PARENT("addParent"),
    ADD_SUBSTITUTE("addSubstitute"),
    ADD_SCHOOL_CONTACT("addSchoolContact"),
    EDIT("edit"),
    DELETE("delete");


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Action> = object : Parcelable.Creator<Action> {
            // A null string fails on the non-null assertion, and a name matching no constant makes
            // valueOf throw.
            override fun createFromParcel(source: Parcel): Action = Action.valueOf(source.readString()!!)
            override fun newArray(size: Int): Array<Action?> = arrayOfNulls(size)

        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the name rather than value, so renaming a constant breaks reading older parcels.
        dest.writeString(this.name)
    }
}

/*
 * Represents a person with a list of subs that can be chosen one by one, and carries that choice
 * across Android parcels. Selection state is derived from which sub ids appear in selectedSubs,
 * while main and department are carried along unchanged. writeToParcel and the Parcel constructor
 * must keep one field order: id, name, main, department, selected count and ids, sub count and
 * subs, guardian flag.
 */
package events.shared.specific

import android.os.Parcel
import android.os.Parcelable
import model.DepartmentSubClass
import ska.model.Addressable

data class GroupedPerson(
         override val id: String,
         override val name: String,
         override val main: Addressable,
         override val department: DepartmentSubClass? = null,
         override val selectedSubs: Set<String>,

         val subs: List<Addressable>,
         val isGuardian: Boolean = false
) : SpecificPerson, Parcelable {
    /**
     * Built from subs only, so main's id is not included.
     */
    override val ids: Set<String>
        get() = subs.map { it.getObjectId() }.toSet()

    /**
     * Computed once; true when subs is empty, while isSelected is false in that case.
     */
    override val isAllSelected: Boolean by lazy {
        subs.all { selectedSubs.contains(it.getObjectId()) }
    }

    override val isSelected: Boolean by lazy {
        subs.any { selectedSubs.contains(it.getObjectId()) }
    }

    /**
     * Equal selected sets give equal values, since it is the set's hash.
     */
    override val selection: Int
        get() = selectedSubs.hashCode()

    /**
     * Reads each count first, then that many entries, mirroring writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(GroupedPerson::class.java.classLoader) as Addressable,
        parcel.readParcelable(GroupedPerson::class.java.classLoader),
        mutableSetOf<String>().apply {
            repeat(parcel.readInt()) { add(parcel.readString()!!) }
        },
        mutableListOf<Addressable>().apply {
            repeat(parcel.readInt()) { add(parcel.readParcelable(GroupedPerson::class.java.classLoader) as Addressable) }
        },
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // main and each sub must be Parcelable at runtime or these casts throw ClassCastException.
        parcel.writeParcelable(main as Parcelable, flags)
        // A null department is written as null and read back as null.
        parcel.writeParcelable(department as Parcelable?, flags)
        parcel.writeInt(selectedSubs.size)
        selectedSubs.forEach { parcel.writeString(it) }
        parcel.writeInt(subs.size)
        subs.forEach { parcel.writeParcelable(it as Parcelable, flags) }
        parcel.writeInt(if (isGuardian) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GroupedPerson> {
        override fun createFromParcel(parcel: Parcel): GroupedPerson {
            return GroupedPerson(parcel)
        }

        override fun newArray(size: Int): Array<GroupedPerson?> {
            return arrayOfNulls(size)
        }
    }
}

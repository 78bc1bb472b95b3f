/*
 * Models one person as a parcelable selection entry. Its id set holds only its own id, and it
 * counts as selected when the object id of main appears in selectedSubs. writeToParcel and
 * Creator.createFromParcel must stay in step, in this order: id, name, main, department, the sub
 * count, then each sub string.
 */
package events.shared.specific

import android.os.Parcel
import android.os.Parcelable

import model.DepartmentSubClass

import ska.model.Addressable

data class SinglePerson(
		override val id: String,
		override val name: String,
		override val main: Addressable,
		override val department: DepartmentSubClass? = null,
		override val selectedSubs: Set<String>,
): SpecificPerson, Parcelable {

    /**
     * Computed once, on first access; for example, main object id "a" with selectedSubs {"a","b"}
     * gives true.
     */
    override val isSelected: Boolean by lazy { selectedSubs.contains(main.getObjectId()) }
    override val isAllSelected: Boolean get() = isSelected
    override val ids: Set<String> get() = setOf(id)
    /**
     * Equal sets give equal values, whatever the iteration order.
     */
    override val selection get() = selectedSubs.hashCode()

	override fun describeContents() = 0

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(id)
		out.writeString(name)
		out.writeParcelable(main, flags)
        out.writeParcelable(department, flags)
        // size first, then each entry
        out.writeInt(selectedSubs.size)
        for (sub in selectedSubs) {
            out.writeString(sub)
        }
	}

	class Creator: Parcelable.Creator<SinglePerson> {
		override fun createFromParcel(parcel: Parcel): SinglePerson {
			val id = parcel.readString()!!
			val name = parcel.readString()!!
			val main: Addressable = parcel.readParcelable(SinglePerson::class.java.classLoader)!!
			val department: DepartmentSubClass? = parcel.readParcelable(SinglePerson::class.java.classLoader)
			val size = parcel.readInt()
			// The linked set keeps the order the subs were written in, and size presizes it.
			val selectedSubs = LinkedHashSet<String>(size)
			for (i in 0 until size) {
				selectedSubs.add(parcel.readString()!!)
			}
			return SinglePerson(id, name, main, department, selectedSubs)
		}

		override fun newArray(size: Int) = arrayOfNulls<SinglePerson>(size)
	}

	companion object {
		@JvmField val CREATOR: Parcelable.Creator<SinglePerson> = Creator()
	}
}

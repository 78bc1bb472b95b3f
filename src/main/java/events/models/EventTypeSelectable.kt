/*
 * Wraps an EventType with a mutable selection flag, serializable and parcelable; writeToParcel
 * stores the enum name and then the flag as 1 or 0, and Creator must read them back in that same
 * order.
 */
package events.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class EventTypeSelectable(
    val eventType: EventType,
    var isSelected: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(eventType.name)
        out.writeInt(if (isSelected) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventTypeSelectable> = Creator()
    }

    class Creator : Parcelable.Creator<EventTypeSelectable> {
        override fun createFromParcel(parcel: Parcel): EventTypeSelectable {
            // valueOf throws if the stored name matches no EventType constant.
            return EventTypeSelectable(
                EventType.valueOf(parcel.readString()!!),
                parcel.readInt()!= 0
            )
        }

        override fun newArray(size: Int): Array<EventTypeSelectable?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Bundles a list of events with a scroll position, two flags and an optional Parse error, and
 * moves them through a Parcel. writeToParcel and createFromParcel must use the same field order:
 * count, events, position, flags, exception.
 */
package event.models

import android.os.Parcel
import android.os.Parcelable
import com.parse.ParseException
import model.Event

data class EventState(
    val events: List<Event>,
    val scrollToPosition: Int = 0,
    val initMode: Boolean = false,
    val addOrFilter: Boolean = false,
    val exception: ParseException? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count comes first so the reader knows how many events follow.
        out.writeInt(events.size)

        events.forEach { it.writeToParcel(out, flags) }
        out.writeInt(scrollToPosition)
        out.writeInt(if (initMode) 1 else 0)
        out.writeInt(if (addOrFilter) 1 else 0)
        out.writeSerializable(exception)
    }

    companion object CREATOR : Parcelable.Creator<EventState> {
        override fun createFromParcel(parcel: Parcel):EventState {
            var i = parcel.readInt()
            val test: ArrayList<Event> = ArrayList(i)
            // Post-decrement runs the body exactly count times, so a count of 3 reads three events
            // and a count of 0 leaves the list empty.
            while (i-- > 0) {
                test.add(Event.CREATOR.createFromParcel(parcel))
            }

            return EventState(
                test,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt()!=0,
                parcel.readSerializable() as ParseException?
            )
        }

        override fun newArray(size: Int): Array<EventState?> {
            return arrayOfNulls(size)
        }
    }
}

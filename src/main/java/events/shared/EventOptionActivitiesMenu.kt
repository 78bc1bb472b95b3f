/*
 * Options of an activities speed-dial menu, each carrying icon, text and colour resources; only
 * Close is marked as the cancel option. It is parcelled by writing just the constant's name and
 * read back with valueOf, so renaming a constant breaks reading older parcels.
 */
package events.shared

import android.os.Parcel
import android.os.Parcelable
import custom.speeddial.SpeedDialOption
import se.weltalor.android.tyra.R

enum class EventOptionActivitiesMenu(override val iconRes: Int, override val textRes: Int, override val colorRes: Int, override val isCancel: Boolean = false): SpeedDialOption, Parcelable {
    Present(R.drawable.child_reaching_green_forrest_sharp_solid, R.string.events_set_as_present, R.color.green_forrest),
    Left(R.drawable.child_pink_fluff_sharp_solid, R.string.events_leaving_activity, R.color.pink_fluff),
    Count(R.drawable.tally_solid, R.string.groups_count_in, R.color.purple_children),
    Add(R.drawable.plus_regular, R.string.tyra_add, R.color.blue_dark),
    AddAndPresent(R.drawable.person_circle_plus_solid, R.string.event_add_and_present, R.color.autumn_pumpkin),
    Remove(R.drawable.ux_ic_trash_tblue, R.string.event_remove_participants, R.color.red_light),
    Close(R.drawable.baseline_close_24, R.string.tyra_close, R.color.white, true)
    ;


    /**
     * No file descriptors are written, so this returns 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    class Creator : Parcelable.Creator<EventOptionActivitiesMenu> {
        /**
         * The name must be present; an unknown name makes valueOf throw IllegalArgumentException.
         */
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<EventOptionActivitiesMenu>(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup needs.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<EventOptionActivitiesMenu> = Creator()
        //all options in declaration order
        val list
            get() = values().toList()
    }
}

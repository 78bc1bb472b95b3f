/*
 * Bundles one weekday's schedule values (start and end times, free and pickup strings) with the
 * views that show them and a lock state, so a day's data and its widgets are passed around
 * together.
 */
package schedule

import android.widget.ImageView
import android.widget.TextView

import com.google.android.material.button.MaterialButton
import com.parse.ParseImageView

import enums.LockedState

import java.util.Calendar

data class WeekDayHelper(
        var starts : Calendar? = null,
        var ends : Calendar? = null,
        var dayPickupString : String?,
        var frees : String? = null,
        var dayPickup: ParseImageView,
        var dayStart: MaterialButton,
        var dayEnd: MaterialButton,
        var dayFree: MaterialButton,
        var dateLabel: TextView? = null,
        var dayPickupBorder : ImageView,
        var dayPickupInitials : TextView,
        var state: LockedState
) {

    /**
     * True only when all four data fields are null; the views and state are not considered.
     */
    fun getHasNoData() : Boolean {
        return (starts == null && ends == null && frees == null && dayPickupString == null)
    }
}

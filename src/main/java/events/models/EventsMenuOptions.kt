/*
 * Defines the events menu actions, each pairing a label string, a tint colour, an optional icon
 * and an order number, and picks which actions a given user role sees.
 */
package events.models

import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize
import model.UserRole
import se.weltalor.android.tyra.R

/**
 * No entry passes colorRes, so every option is tinted grey_80; iconRes is nullable even though
 * each entry sets one.
 */
@Parcelize
enum class EventsMenuOptions constructor(@StringRes val textRes: Int, @ColorRes val colorRes: Int = R.color.grey_80, @DrawableRes val iconRes: Int?, val order: Int) : Parcelable {
    SUBSCRIBE_TO_EVENTS(R.string.subscribe_to_events, iconRes = R.drawable.calendar_plus_small_blue_dark, order = 2),
    FILTER(R.string.action_filter, iconRes = R.drawable.filter_small_grey80, order = 3),
    LOCATIONS(R.string.locations, iconRes = R.drawable.location_dot_small_green_forest, order = 4),
    DELETE(R.string.tyra_delete, iconRes = R.drawable.trash_small_red_light, order = 10);

    companion object {
        fun getList(role: UserRole): List<EventsMenuOptions> = when {
            // Users who are not staff see only subscribing and filtering.
            !role.isStaff -> listOf(EventsMenuOptions.SUBSCRIBE_TO_EVENTS, EventsMenuOptions.FILTER)
            // Staff also get locations and delete, listed in the same sequence as their order
            // values 2, 3, 4 and 10.
            role.isStaff -> listOf(
                EventsMenuOptions.SUBSCRIBE_TO_EVENTS,
                EventsMenuOptions.FILTER,
                EventsMenuOptions.LOCATIONS,
                EventsMenuOptions.DELETE,
                )
            else -> values().toList().sortedBy { it.order }
        }
    }
}

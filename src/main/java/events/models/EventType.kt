/*
 * Lists the calendar event kinds and ties each wire string to a color, an icon, a name resource
 * and a display rank. Serialization uses the @SerialName strings, while from() matches a raw
 * string against the value property and falls back to INFORMATION.
 */
package events.models

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import se.weltalor.android.tyra.R

@Serializable
enum class EventType(
    val value: String,
    @ColorRes val colorRes: Int,
    @DrawableRes val iconRes: Int,
    @StringRes val nameRes: Int,
    val listOrder: Int,
) {
    @SerialName("info")
    INFORMATION(
        value = "info",
        colorRes = R.color.blue_tyra,
        iconRes = R.drawable.calendar_event_type_information,
        nameRes = R.string.events_type_information,
        listOrder = 1,
    ),

    /**
     * listOrder 0 is the lowest rank, so an ascending sort by listOrder puts this type ahead of
     * INFORMATION at 1.
     */
    @SerialName("important")
    IMPORTANT_INFORMATION(
        value = "important",
        colorRes = R.color.red_light,
        iconRes = R.drawable.calendar_event_type_important_information,
        nameRes = R.string.events_type_important_information,
        listOrder = 0,
    ),

    @SerialName("booking")
    BOOK_MEETING(
        value = "booking",
        colorRes = R.color.purple_children,
        iconRes = R.drawable.calendar_event_type_book,
        nameRes = R.string.events_type_individual_meeting,
        listOrder = 4,
    ),

    @SerialName("meeting")
    GROUP_MEETING(
        value = "meeting",
        colorRes = R.color.orange_peach,
        iconRes = R.drawable.calendar_event_type_group,
        nameRes = R.string.events_type_group_meeting,
        listOrder = 3,
    ),

    @SerialName("activities")
    ACTIVITY(
        value = "activities",
        colorRes = R.color.green_forrest,
        iconRes = R.drawable.calendar_event_type_activity,
        nameRes = R.string.events_type_activity,
        listOrder = 2,
    ),
    ;

    companion object {
        /**
         * Each read of this getter builds a new list, ordered by declaration rather than by
         * listOrder.
         */
        val listOfAllTypes get() =
            listOf(
                INFORMATION,
                IMPORTANT_INFORMATION,
                BOOK_MEETING,
                GROUP_MEETING,
                ACTIVITY,
            )

        // Unknown, null or blank values fall back to INFORMATION
        fun from(value: String?) =
            when {
                // The match is exact and case-sensitive: from("meeting") gives GROUP_MEETING,
                // from("Meeting") gives INFORMATION, and from("  ") is caught here as blank.
                value.isNullOrBlank() -> INFORMATION
                else -> values().find { it.value == value } ?: INFORMATION
            }
    }
}

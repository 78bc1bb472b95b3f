/*
 * Defines the event menu actions, each with a label, colour, icon and sort order, and decides
 * which of them a user may see for an event. getDetailEventList checks the role's read-only status
 * once, then adds entries in declaration order according to role, ownership, event type and entry
 * point. The booking overview always offers edit and delete.
 */
package events.models

import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize
import model.IsReadOnly
import model.UserRole
import se.weltalor.android.tyra.R

@Parcelize
enum class SingleEventMenuOptions(
    @StringRes val textRes: Int,
    @ColorRes val colorRes: Int = R.color.grey_80,
    @DrawableRes val iconRes: Int?,
    val order: Int,
) : Parcelable {
    EDIT(textRes = R.string.portfolio_edit, iconRes = R.drawable.pen_small_orange_peach, order = 2),
    COPY(textRes = R.string.tyra_copy, iconRes = R.drawable.copy_small_grey_80, order = 3),
    ADD_TO_CALENDAR(
        textRes = R.string.action_add_to_cal,
        iconRes = R.drawable.calendar_plus_small_green_forrest,
        order = 4
    ),
    MARK_AS_UNREAD(
        textRes = R.string.mark_as_unread,
        iconRes = R.drawable.circle_solid_small_blue_tyra,
        order = 5
    ),
    DELETE(textRes = R.string.tyra_delete, iconRes = R.drawable.trash_small_red_light, order = 10)
    ;

    companion object {
        fun getDetailEventList(
            eventDetails: EventDetailsData,
            role: UserRole,
            fromPushOrNotice: Boolean
        ): List<SingleEventMenuOptions> {
            val readOnly = role.isReadOnly(IsReadOnly.EVENT)

            return buildList {
                // Edit and copy are left out whenever the screen was opened from a push or a
                // notice.
                if (!fromPushOrNotice) {
                    if ((role.isStaff && !readOnly) || (eventDetails.isOwner && role.isUploadDocumentParent())) {
                        add(EDIT)
                    }
                    // Copy needs no ownership, but parents may not copy meeting bookings. For
                    // example, an upload-document parent viewing a BOOK_MEETING event gets EDIT
                    // only as owner, and never gets COPY.
                    if ((role.isStaff && !readOnly) || (role.isUploadDocumentParent() && eventDetails.type != EventType.BOOK_MEETING)) {
                        add(COPY)
                    }
                }

                add(ADD_TO_CALENDAR)

                if (eventDetails.type != EventType.BOOK_MEETING) {
                    add(MARK_AS_UNREAD)
                }

                // Owners may delete even without a staff role, and even when the screen was opened
                // from a push or a notice.
                if ((role.isStaff && !readOnly) || eventDetails.isOwner) {
                    add(DELETE)
                }
            }
        }

        fun getBookingOverviewList(): List<SingleEventMenuOptions> = listOf(EDIT, DELETE)
    }
}

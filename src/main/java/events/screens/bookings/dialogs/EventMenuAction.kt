/*
 * Builds styled labels for the booking-overview menu options and opens them in a drop-down
 * anchored to the given view. Each label is an optional icon followed by the option's text, all
 * tinted grey. The selection callback gets the same items list, so a chosen row's index maps back
 * to its option.
 */
package events.screens.bookings.dialogs

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import events.models.SingleEventMenuOptions
import se.weltalor.android.tyra.R
import util.getColor
import util.openDropDownMenu

internal class EventMenuAction(
    private val view: View,
    private val dialog: EventBookingsOverviewDialog
) {

    suspend operator fun invoke() {

        val items = SingleEventMenuOptions.getBookingOverviewList()

        val menuList = items.map { item ->
            val builder = SpannableStringBuilder()

            val itemTextColor =
                ForegroundColorSpan(dialog.getColor(R.color.grey_80))
            // The builder is new, so menuStart is always 0 here; the ImageSpan below is hard-coded
            // to 0..1 on that basis.
            val menuStart = builder.length

            if (item.iconRes != null) {
                // The space is a placeholder the ImageSpan draws over, and the second space
                // separates icon from text; for an icon and text "Edit" the label is 6 characters
                // long, with the icon on 0..1 and the colour on 0..6.
                builder.append(" ")
                builder.setSpan(
                    ImageSpan(dialog.requireContext(), item.iconRes),
                    0,
                    1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder.append(" ")
            }
            builder.append(dialog.getString(item.textRes))

            // The colour covers the whole label, icon placeholder included, because it starts at
            // menuStart.
            builder.setSpan(itemTextColor, menuStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            // The builder is copied into an immutable SpannedString before being handed to the
            // menu.
            SpannedString(builder)
        }

        view.openDropDownMenu(
            items = menuList,
            actionCallback = ItemOptionSelected(
                dialog = dialog,
                items = items
            )
        )
    }
}

/*
 * Callback property that forwards each BookedMessage to the openComments(openMessage) call.
 */
package events.screens.bookings.dialogs

import events.models.BookedMessage

internal val EventBookingsOverviewDialog.openComments: (BookedMessage) -> Unit
    get() = { openMessage: BookedMessage ->
        openComments(openMessage)
    }

/*
 * Callback property that forwards each BookedMeeting to the openDetailsForBooked(meeting) call.
 */
package events.screens.bookings.dialogs

import events.models.BookedMeeting

internal val EventBookingsOverviewDialog.openDetailsForBooked: (BookedMeeting) -> Unit
    get() = { meeting: BookedMeeting -> openDetailsForBooked(meeting) }

/*
 * Stateless function object returning a booked meeting's date, for use as a selector.
 */
package events.screens.bookings.dialogs

import events.models.BookedMeeting
import java.time.LocalDate

internal object BookedMeetingDate : (BookedMeeting) -> LocalDate {
    override fun invoke(booked: BookedMeeting) = booked.date
}

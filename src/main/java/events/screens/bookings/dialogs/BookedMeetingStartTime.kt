/*
 * Stateless function object returning a booked meeting's start time, for use as a selector.
 */
package events.screens.bookings.dialogs

import events.models.BookedMeeting
import java.time.LocalTime

internal object BookedMeetingStartTime : (BookedMeeting) -> LocalTime {
    override fun invoke(booked: BookedMeeting) = booked.startTime
}

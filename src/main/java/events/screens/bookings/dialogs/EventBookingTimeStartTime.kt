/*
 * Stateless function object returning a booking time's start time; the result may be null.
 */
package events.screens.bookings.dialogs

import events.models.EventBookingTime
import java.time.LocalTime

internal object EventBookingTimeStartTime : (EventBookingTime) -> LocalTime? {
    override fun invoke(time: EventBookingTime) = time.startTime
}

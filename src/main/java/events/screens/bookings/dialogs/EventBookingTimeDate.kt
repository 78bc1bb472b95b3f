/*
 * Stateless function object returning a booking time's date, for use as a selector.
 */
package events.screens.bookings.dialogs

import events.models.EventBookingTime
import java.time.LocalDate

internal object EventBookingTimeDate : (EventBookingTime) -> LocalDate {
    override fun invoke(time: EventBookingTime) = time.date
}

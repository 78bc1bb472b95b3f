/*
 * Stateless function object returning a free time slot's date.
 */
package events.screens.bookings.dialogs

import events.models.FreeTime
import java.time.LocalDate

internal object FreeTimeDate : (FreeTime) -> LocalDate {
    override fun invoke(it: FreeTime) = it.date
}

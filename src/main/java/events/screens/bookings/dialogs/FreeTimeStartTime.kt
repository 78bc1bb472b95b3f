/*
 * Stateless function object returning a free time slot's start time.
 */
package events.screens.bookings.dialogs

import events.models.FreeTime
import java.time.LocalTime

internal object FreeTimeStartTime : (FreeTime) -> LocalTime {
    override fun invoke(it: FreeTime) = it.startTime
}

package events.screens.calendar_list_view

import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class ClosestDayAsync(val list: List<LocalDate>) {

    /**
     * Returns null for an empty list, otherwise the closest day computed in [scope].
     */
    fun start(scope: CoroutineScope): Deferred<LocalDate>? {
        // An empty list yields null without starting a coroutine.
        if (list.isEmpty()) return null
        // Start async immediately.
        return scope.async {
            // calculate blocks the thread of the scope's dispatcher.
            ClosestDayCalculator(list).calculate()
        }
    }
}

/*
 * Wraps the fragment as a two-argument callback over a request key and a result Bundle.
 */
package events.screens.calendar_list_view

import android.os.Bundle
import kotlin.Function2

// Bound function reference to EventsCalendarListFragment.handleBookingResults
internal class HandleBookingResultsReference(
    private val receiver: EventsCalendarListFragment
) : Function2<String, Bundle, Unit> {
    /**
     * Passes both arguments through unchanged and returns Unit.
     */
    override fun invoke(requestKey: String, result: Bundle) {
        (receiver as EventsCalendarListFragment).handleBookingResults(requestKey, result)
    }
}

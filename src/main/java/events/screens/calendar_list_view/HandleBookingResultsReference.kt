package events.screens.calendar_list_view

import android.os.Bundle
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound function reference to EventsCalendarListFragment.handleBookingResults
internal class HandleBookingResultsReference(
    receiver: EventsCalendarListFragment
) : FunctionReferenceImpl(
    2,
    receiver,
    EventsCalendarListFragment::class.java,
    "handleBookingResults",
    "handleBookingResults(Ljava/lang/String;Landroid/os/Bundle;)V",
    0
), Function2<String, Bundle, Unit> {
    /**
     * The receiver is stored untyped, so it is cast back; the signature string must keep matching
     * handleBookingResults(String, Bundle).
     */
    override fun invoke(requestKey: String, result: Bundle) {
        (receiver as EventsCalendarListFragment).handleBookingResults(requestKey, result)
    }
}

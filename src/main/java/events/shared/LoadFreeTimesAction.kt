/*
 * Opens the free-time picker for rebooking: it waits for the first kid name from the view model's
 * item, then fetches free times and shows the dialog.
 */
package events.shared

import kotlinx.coroutines.flow.first

internal class LoadFreeTimesAction(
    private val fragment: EventsDetailDialogFragment,
) {

    suspend operator fun invoke() {
        val kidName = KidNameFlow(
            flow = fragment.vm.item,
        ).first()
        // A null result ends the action quietly, with no dialog shown.
        val freeTimes = fragment.vm.getBookingFreeTimes() ?: return
        SelectFreeTimeDialogFragment.show(
            owner = fragment,
            times = freeTimes,
            kidName = kidName,
        )
    }
}

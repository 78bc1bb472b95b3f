/*
 * Turns an event returned by the detail dialog into a fragment result for whoever listens on this
 * dialog's request key, so the caller learns which group and event time changed.
 */
package events.screens.bookings.dialogs

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import events.models.EventListItemData

internal class DetailUpdatesAction(
    private val args: Bundle,
    private val dialog: EventBookingsOverviewDialog
) {

    suspend operator fun invoke() {

        // If the bundle has no parcel under this key, event is null, so the time id sent below is
        // null too.
        val event = BundleCompat.getParcelable(
            args,
            "EventsDetailDialogFragment.TAGresultEvent",
            EventListItemData::class.java
        )
        // The group id comes from the view model, not from the returned event, so it is sent even
        // when the event is missing.
        val fragmentResult = bundleOf(
            "EventBookingsOverviewDialog.TAGevent_group_id" to dialog.vm.groupId,
            "EventBookingsOverviewDialog.TAGevent_time_id" to event?.eventTimeId
        )
        // The result is delivered under dialog.requestKey, so the listener must register with that
        // same key.
        dialog.setFragmentResult(
            requestKey = dialog.requestKey,
            result = fragmentResult
        )
    }
}

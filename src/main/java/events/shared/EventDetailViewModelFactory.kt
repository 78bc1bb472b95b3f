/*
 * Builds the detail view model for an events detail dialog when ViewModelProvider asks for one,
 * taking the context, the bundled event and optional argument values from that fragment.
 */
package events.shared

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import events.shared.filter.EventsFilterModel

import model.DestType

internal class EventDetailViewModelFactory(
    private val fragment: EventsDetailDialogFragment,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        aClass: Class<T>,
    ): T {
        // The requested class is not checked, so an EventDetailViewModel is always built; each
        // argument read through as? becomes null when it is absent or of another type.
        return EventDetailViewModel(
            context = fragment.requireContext(),
            eventListItemData = fragment.eventBundled,
            destType = fragment.arguments?.get(
                "EventsDetailDialogFragment.TAGdest_type",
            ) as? DestType,
            kidId = fragment.arguments?.get(
                "EventsDetailDialogFragment.TAGkid_id",
            ) as? String,
            filterModel = fragment.arguments?.get(
                "EventsDetailDialogFragment.TAGfilter",
            ) as? EventsFilterModel
        ) as T
    }
}

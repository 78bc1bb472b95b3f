/*
 * Supplies the event-creation view model through ViewModelProvider, so it is scoped to the owner
 * fragment's store, while its constructor inputs come from the dialog fragment's arguments.
 * Creating a new instance needs the dialog attached, because the factory calls requireContext.
 */
package events.screens.type_info_important_meeting_and_activity.create

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import events.models.EventCreateDetailsData
import events.models.EventDetailsData
import events.models.EventListItemData
import events.models.SingleEventMenuOptions

internal class EventsCreateViewModelSupplier(
    private val owner: Fragment,
    private val fragment: EventsCreateDialogFragment
) : () -> EventsCreateViewModel {
    override fun invoke(): EventsCreateViewModel {
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Each argument is read under its own key, and the safe cast turns a missing or
                // wrongly typed value into null.
                val createDetailsData = lazy {
                    fragment.arguments?.get("EventsCreateDialogFragment.TAGcreateDetailsData") as? EventCreateDetailsData
                }
                val detailsData = lazy {
                    fragment.arguments?.get("EventsCreateDialogFragment.TAGdetailsData") as? EventDetailsData
                }
                val eventMenuOptions = lazy {
                    fragment.arguments?.get("EventsCreateDialogFragment.TAGeventMenuOptions") as? SingleEventMenuOptions
                }
                val listItemData = lazy {
                    fragment.arguments?.get("EventsCreateDialogFragment.TAGlistItemData") as? EventListItemData
                }
                // Unlike the other arguments, the group-booking flag is required: an absent or
                // non-Boolean value throws IllegalArgumentException when the factory runs.
                val groupBookingEdit = lazy {
                    fragment.arguments?.get("EventsCreateDialogFragment.TAGGROUP_BOOKING_EDIT") as? Boolean
                        ?: throw IllegalArgumentException("EventsCreateDialogFragment.TAGGROUP_BOOKING_EDIT")
                }

                @Suppress("UNCHECKED_CAST")
                return EventsCreateViewModel(
                    context = fragment.requireContext(),
                    createDetailsData = createDetailsData.value,
                    detailsData = detailsData.value,
                    listItemData = listItemData.value,
                    singleEventMenuOptions = eventMenuOptions.value,
                    isBookingGroupEdit = groupBookingEdit.value
                ) as T
            }
        }
        // The factory, with its argument reads, runs only when the owner's store has no instance
        // yet; later calls return the stored one.
        return ViewModelProvider(owner, factory).get(EventsCreateViewModel::class.java)
    }
}

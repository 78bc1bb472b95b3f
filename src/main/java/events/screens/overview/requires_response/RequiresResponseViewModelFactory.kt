/*
 * Builds the view model from the fragment's context and arguments. It returns that view model for
 * whatever class is requested, cast to T.
 */
package events.screens.overview.requires_response

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import events.models.EventDetailsData

import model.DestType

class RequiresResponseViewModelFactory(private val fragment: EventsOverviewRequiresResponseFragment) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        // The lazy value is read at once. With a null default, a missing EventDetailsData argument
        // throws IllegalArgumentException with the key as message.
        val eventData = lazy(ExtraNotNullLambda(fragment, "EventsOverviewRequiresResponseFragment.TAGeventKey", null))
        // A missing or non-DestType dest_type argument becomes null.
        return EventsOverviewRequiresResponseViewModel(fragment.requireContext(),
            eventData.value as EventDetailsData,
            fragment.arguments?.get("EventsOverviewRequiresResponseFragment.TAGdest_type") as? DestType) as T
    }
}

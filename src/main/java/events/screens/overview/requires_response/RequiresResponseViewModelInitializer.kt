/*
 * Gets the view model from a ViewModelProvider scoped to owner. An instance already stored for
 * owner is reused; the factory reads arguments from fragment only when none exists.
 */
package events.screens.overview.requires_response

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class RequiresResponseViewModelInitializer(
    private val owner: Fragment,
    private val fragment: EventsOverviewRequiresResponseFragment) :
    kotlin.Function0<EventsOverviewRequiresResponseViewModel> {
    override fun invoke(): EventsOverviewRequiresResponseViewModel {
        return ViewModelProvider(owner, RequiresResponseViewModelFactory(fragment))[EventsOverviewRequiresResponseViewModel::class.java]
    }
}

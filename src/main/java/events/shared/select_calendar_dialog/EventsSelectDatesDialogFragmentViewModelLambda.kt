/*
 * Resolves the date-selection view model from the owner's ViewModelStore; the factory runs only
 * when no instance exists yet, so later calls return the same instance.
 */
package events.shared.select_calendar_dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class EventsSelectDatesDialogFragmentViewModelLambda(
        private val owner: Fragment,
        private val fragment: EventsSelectDatesDialogFragment
) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        return ViewModelProvider(owner, EventsSelectDatesDialogFragmentViewModelFactory(fragment))[EventsSelectDatesViewModel::class.java]
    }
}

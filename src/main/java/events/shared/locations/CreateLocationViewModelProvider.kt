/*
 * Supplies the lazy initializer for the sheet's view model. Each call asks the given fragment's
 * ViewModelProvider, which runs the factory only when its store has no CreateLocationViewModel
 * yet.
 */
package events.shared.locations

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class CreateLocationViewModelProvider(
    private val viewModelProviderFragment: Fragment,
    private val fragment: CreateLocationDialogFragment,
): () -> CreateLocationViewModel {
    override operator fun invoke(): CreateLocationViewModel {
        return ViewModelProvider(viewModelProviderFragment, CreateLocationViewModelFactory(fragment)).get(CreateLocationViewModel::class.java)
    }
}

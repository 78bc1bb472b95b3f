/*
 * Creates a CreateLocationViewModel from the fragment's context whatever class is requested and
 * casts it unchecked to T; requireContext makes this work only while the fragment is attached.
 */
package events.shared.locations

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CreateLocationViewModelFactory(
    private val fragment: CreateLocationDialogFragment,
):
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CreateLocationViewModel(fragment.requireContext()) as T
    }
}

/*
 * Hands out the edit-user fragment's EditUserViewModel through a function object. invoke() builds
 * a factory that constructs the view model from the fragment's context and gets it from a
 * ViewModelProvider scoped to owner.
 */
package login.screens.edit_user

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class EditUserFragmentViewModelProvider(
    private val owner: Fragment,
    private val fragment: EditUserFragment,
) : () -> EditUserViewModel {

    inline fun <reified T : ViewModel> viewModelProviderFactoryOf(
        crossinline provider: () -> T,
    ) = object : ViewModelProvider.Factory {
        // The requested class is ignored, and whatever provider returns is cast to it unchecked.
        override fun <T : ViewModel> create(aClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return provider() as T
        }
    }

    /**
     * The provider lambda runs only when owner has no stored instance yet. requireContext throws
     * if the fragment is not attached.
     */
    override fun invoke(): EditUserViewModel {
        return ViewModelProvider(owner, viewModelProviderFactoryOf {
            EditUserViewModel(fragment.requireContext())
        }).get(EditUserViewModel::class.java)
    }
}

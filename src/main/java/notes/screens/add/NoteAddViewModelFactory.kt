/*
 * Creates NoteAddViewModel from the fragment's context, a new snackbar LiveData and the kid id
 * argument.
 */
package notes.screens.add

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import live_data.SnackBarLiveData

class NoteAddViewModelFactory(
    private val fragment: NoteAddFragment,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(aClass: Class<T>): T {
        val context = fragment.requireContext()
        val snackbar = SnackBarLiveData(fragment.requireContext())
        // A missing or non-string kid id throws IllegalStateException.
        val kidId = fragment.arguments?.get("NoteAddFragment.kid_id_key") as? String
            ?: throw IllegalStateException()
        return NoteAddViewModel(context, snackbar, kidId) as T
    }
}

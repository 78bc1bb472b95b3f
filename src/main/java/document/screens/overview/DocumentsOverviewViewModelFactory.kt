/*
 * Builds the overview screen's view model from its fragment, passing the fragment's context, fresh
 * live-data helpers and the kid id read from the fragment's arguments.
 */
package document.screens.overview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import live_data.SnackBarLiveData

import object_version.ObjectVersionLiveData

class DocumentsOverviewViewModelFactory(
    private val fragment: DocumentsOverviewFragment
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        // The kid id is null when the fragment has no arguments or the stored value is not a
        // String.
        return DocumentsOverviewViewModel(
            context = fragment.requireContext(),
            objectVersioning = ObjectVersionLiveData(),
            snackBarLiveData = SnackBarLiveData(fragment.requireContext()),
            kidId = fragment.arguments?.get("DocumentsOverviewFragment.KID_ID") as? String
        ) as T
    }
}

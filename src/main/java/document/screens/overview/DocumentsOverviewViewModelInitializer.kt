/*
 * Supplies the overview view model as a no-argument function, scoped to viewModelOwner but built
 * from fragment's context and arguments.
 */
package document.screens.overview

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class DocumentsOverviewViewModelInitializer(
    private val viewModelOwner: Fragment,
    private val fragment: DocumentsOverviewFragment,
) : () -> DocumentsOverviewViewModel {

    override fun invoke(): DocumentsOverviewViewModel {
        // ViewModelProvider returns the owner's existing instance if there is one, so the factory
        // only runs on first request.
        return ViewModelProvider(
            viewModelOwner,
            DocumentsOverviewViewModelFactory(fragment)
        ).get(DocumentsOverviewViewModel::class.java)
    }
}

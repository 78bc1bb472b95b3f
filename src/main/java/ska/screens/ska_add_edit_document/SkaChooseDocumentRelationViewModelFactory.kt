/*
 * Builds SkaChooseDocumentRelationViewModel with a new snack bar, loading state and repository on
 * each call, passing through the type and the document to leave out.
 */
package ska.screens.ska_add_edit_document

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import live_data.LoadingLiveData
import live_data.SnackBarLiveData
import repositories.SkaRepository
import ska.model.SkaDocumentInterface
import ska.model.SkaType

class SkaChooseDocumentRelationViewModelFactory(
    val context: Context,
    val skaType: SkaType,
    val document: SkaDocumentInterface?
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is never inspected and the cast to T is unchecked, so this factory only serves
     * SkaChooseDocumentRelationViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SkaChooseDocumentRelationViewModel(
            snackBar = SnackBarLiveData(context),
            loading = LoadingLiveData(),
            skaType = skaType,
            repository = SkaRepository(),
            document = document
        ) as T
    }
}

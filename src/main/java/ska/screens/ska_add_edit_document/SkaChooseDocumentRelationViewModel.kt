/*
 * Loads every document of one SkaType from the repository as soon as the view model is created. It
 * publishes them to documents sorted by name, leaving out the document being edited, and only when
 * objectVersioning.hasValidVersioning accepts the list. Load errors go to the snack bar.
 */
package ska.screens.ska_add_edit_document

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import live_data.LoadingLiveData
import live_data.SnackBarLiveData
import object_version.ObjectVersionLiveData
import repositories.SkaRepository
import ska.model.SkaDocumentInterface
import ska.model.SkaType

class SkaChooseDocumentRelationViewModel(
    val snackBar: SnackBarLiveData,
    val loading: LoadingLiveData,
    val skaType: SkaType,
    repository: SkaRepository,
    document: SkaDocumentInterface?
) : ViewModel() {

    val documents: MutableLiveData<List<SkaDocumentInterface>> = MutableLiveData()
    val objectVersioning: ObjectVersionLiveData = ObjectVersionLiveData()
    val showNoData: MutableLiveData<Boolean> = MutableLiveData()

    init {
        repository.getSkaItems(skaType, true) { items, e ->
            if (e == null) {
                if (objectVersioning.hasValidVersioning(items)) {
                    // Items are removed by equality with document, so a null document removes
                    // nothing. A null items list publishes null.
                    documents.value = items?.filter { it != document }?.sortedBy { it.name }
                }
            } else {
                snackBar.showError(e)
            }
        }
    }
}

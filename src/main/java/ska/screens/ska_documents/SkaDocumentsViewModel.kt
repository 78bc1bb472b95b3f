/*
 * Keeps the document list for one SkaType and parent flag, and the actions on that list. Creating
 * it fetches the items right away and stores them in documents if they pass the version check.
 * Delete and copy go through the repository and report through snackBar, their own loading flag,
 * and doneWithDocument. allowedEdit turns the current user role into whether Ska content is
 * writable.
 */
package ska.screens.ska_documents

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import base_data.BaseDataController
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import live_data.LoadingLiveData
import live_data.SnackBarLiveData
import model.IsReadOnly
import object_version.ObjectVersioning
import object_version.ObjectVersionLiveData
import repositories.SkaRepository
import se.weltalor.android.tyra.R
import galrotro.SingleLiveEventKotlin
import ska.model.SkaDocumentInterface
import ska.model.SkaDocumentsLiveData
import ska.model.SkaSaveType
import ska.model.SkaType
import ska.model.toSkaDocumentWrapper
import user_role.RealmController
import util.SnackColor

class SkaDocumentsViewModel(
    val context: Context,
    val loading: LoadingLiveData,
    val snackBar: SnackBarLiveData,
    val skaType: SkaType,
    val skaRepository: SkaRepository,
    val baseDataController: BaseDataController,
    val parent: Boolean

) : ViewModel() {

    val documents = SkaDocumentsLiveData(context)
    val doneWithDocument = SingleLiveEventKotlin<Pair<SkaSaveType, SkaDocumentInterface>>()
    val objectVersioning = ObjectVersionLiveData()
    /**
     * Starts eagerly with true, so editing counts as allowed until the role flow first emits.
     * Collection lasts as long as viewModelScope.
     */
    val allowedEdit = RealmController.currentUserRoleFlow
        .map { !it.isReadOnly(IsReadOnly.SKA) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /**
     * Loading starts right away. It is switched off once the fetch answers, whether the results
     * are stored, fail the version check or the fetch fails.
     */
    init {
        loading.loading(true)

        skaRepository.getSkaItems(skaType, false, parent) { results, e ->

            if (e == null) {

                // Results that fail the version check are dropped, and this code shows no message.
                if (objectVersioning.hasValidVersioning(results)) {
                    documents.setDocuments(results)
                }

            } else {
                snackBar.showError(e)
            }
            loading.loading(false)
        }
    }

    /**
     * Deletes on the repository side first. The deleting flag is cleared before the outcome is
     * handled.
     */
    fun deleteDocument(skaDocument: SkaDocumentInterface) {
        loading.deleting(true)

        skaRepository.deleteDocument(
            baseDataController.curriculumsData.shouldInclude,
            skaDocument,
        ) { e ->

            loading.deleting(false)

            if (e == null) {
                snackBar.showSnack(
                    SnackColor.Green,
                    "${context.getString(R.string.tyra_removed).capitalize()} \uD83D\uDC4D"
                )

                // The local list changes only after a successful delete, so a failed one leaves
                // the shown items as they were.
                documents.deleteDocument(skaDocument)
            } else {
                snackBar.showError(e)
            }
        }
    }

    /**
     * Fetches the document's cards and version-checks each card, its images and pdfs, and any
     * related document. It then saves a new wrapper built with true and posts Add to
     * doneWithDocument. The saving flag is cleared on every path: fetch error, failed check, and
     * save callback.
     */
    fun copyDocument(skaDocument: SkaDocumentInterface) {
        loading.saving(true)

        skaRepository.getSkaCards(
            baseDataController.curriculumsData.shouldInclude,
            skaDocument.cards
        ) { cards, e ->

            if (e == null) {

                val toFetch = arrayListOf<ObjectVersioning>()
                // For example, a card with two images, one pdf and a related document adds five
                // entries.
                cards?.forEach {
                    toFetch.add(it)
                    it.images?.let { toFetch.addAll(it) }
                    it.pdfs?.let { toFetch.addAll(it) }
                    (it.relationTo as? SkaDocumentInterface)?.let { toFetch.add(it) }
                }

                if (objectVersioning.hasValidVersioning(toFetch)) {

                    skaRepository.saveDocument(
                        skaDocument.toSkaDocumentWrapper(context, skaType, true),
                        skaRepository.removeSortConvertCards(
                            cards,
                            skaDocument.cards,
                            true
                        ).first
                    ) { res, e ->

                        if (e == null && res != null) {
                            doneWithDocument.value =
                                Pair(SkaSaveType.Add, res)
                        } else {
                            snackBar.showError(e)
                        }

                        loading.saving(false)
                    }
                } else {
                    // A failed version check ends the copy here with no snack.
                    loading.saving(false)
                }

            } else {
                snackBar.showError(e)
                loading.saving(false)
            }
        }
    }
}

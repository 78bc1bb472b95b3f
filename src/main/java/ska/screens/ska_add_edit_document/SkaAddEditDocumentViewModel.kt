/*
 * Holds the state of the add/edit document screen: the document wrapper, its cards, and events for
 * loading, errors and completion. For an edit, `init` loads the cards by id and checks their
 * object versions. If that check passes, the cards are stored in `mSkaCards`; if it fails,
 * `objectDialogshow` is set instead. For a shared draft being edited, `init` also filters the
 * draft's shared users against the current teacher list and then fires `saveSettings`.
 * `saveDocument` later writes the wrapper together with the current and archived cards.
 */
package ska.screens.ska_add_edit_document

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import base_data.BaseDataController

import com.parse.ParseObject

import live_data.LoadingLiveData
import live_data.SingleLiveMediator
import live_data.SnackBarLiveData

import object_version.ObjectVersionLiveData
import object_version.ObjectVersioning

import repositories.SkaRepository

import se.weltalor.android.tyra.R

import galrotro.SingleLiveEventKotlin

import ska.model.SkaCardsLiveData
import ska.model.SkaCardsType
import ska.model.SkaDocumentInterface
import ska.model.SkaDocumentWrapper
import ska.model.SkaSaveType
import ska.model.SkaVisibility
import ska.model.isEdit

import util.SnackColor

class SkaAddEditDocumentViewModel constructor(
        val snackBar: SnackBarLiveData,
        val loading: LoadingLiveData,
        val skaRepository: SkaRepository,
        val wrapper: SkaDocumentWrapper,
        val baseDataController: BaseDataController
) : ViewModel() {

    /**
     * Set to true when the version check in `init` fails; while it is true, `documentHasChanges`
     * returns false.
     */
    var objectDialogshow = false
    /**
     * Set after loading if any loaded card has the Text card type.
     */
    var hasTextCard = false
    val mSkaCards: SkaCardsLiveData = SkaCardsLiveData()
    val doneWithDocument = SingleLiveEventKotlin<Pair<SkaSaveType, SkaDocumentInterface>>() // first is the save type, second is the saved document
    val showNoData = MutableLiveData<Boolean>()

    val objectVersioning = ObjectVersionLiveData()
    /**
     * Emits true once the visibility settings are ready to save. For a shared draft being edited,
     * that happens only after the teacher list has loaded.
     */
    val saveSettings = SingleLiveMediator<Boolean>()

    init {
        // if it's draft and has been shared, make sure we remove users that are not teachers anymore
        if (wrapper.skaSaveType.isEdit) {
            // Only an edit of a shared draft waits for user roles; an edit with any other
            // visibility sets the value at once in the `else` below.
            if (wrapper.visibility == SkaVisibility.SharedDraft) {
                saveSettings.addSource(baseDataController.allUserRolesData()) {
                 if (it.error == null && it.data != null) {
                     // Keeps teacher ids that the parent already shares with. For example,
                     // teachers [a, b] and parent shares [b, c] give [b]. A null parent gives an
                     // empty list.
                     wrapper.draftSharedUsers = it.data?.teachers?.map { it.user.objectId }?.filter {
                         wrapper.parent?.draftSharedUsers?.contains(it) == true
                     }
                     saveSettings.value = true
                 } else {
                     snackBar.showError(it.error)
                 }
            }
        } else {
            saveSettings.value = true
        }
        }

        val ids = wrapper.cardsId
        if (wrapper.skaSaveType.isEdit && ids != null) {
            loading.loading(true)
            // Loads the cards named by `ids`; `shouldInclude` from the curriculum data is passed
            // along to the repository.
            skaRepository.getSkaCards(baseDataController.curriculumsData.shouldInclude, ids) { list, e ->

                if (e == null && list != null) {
                    // need to get modified versions for all documents and relations
                    val objectsToCheck = arrayListOf<ObjectVersioning>()
                    // Collects every card, plus its images, PDFs and any related document, so that
                    // all of them go through the same version check.
                    list.forEach { card ->
                        objectsToCheck.add(card)
                        card.images?.let { objectsToCheck.addAll(it) }
                        card.pdfs?.let { objectsToCheck.addAll(it) }
                        (card.relationTo as? SkaDocumentInterface)?.let {
                            objectsToCheck.add(it)
                        }
                    }

                    if (objectVersioning.hasValidVersioning(objectsToCheck)) {
                        // no problems loading the objects, display them, but make sure the card doesn't have previous version
                        val (withoutVersions, archived) = skaRepository.removeSortConvertCards(list, ids)
                        // Rebuilds the card id list from each kept card's parent `objectId`. Cards
                        // without a parent are dropped by `mapNotNull`.
                        mSkaCards.cardsId = withoutVersions.mapNotNull { it.parent?.objectId } as ArrayList<String>
                        mSkaCards.setCards(withoutVersions)
                        mSkaCards.archived.addAll(archived)

                        // calculate if card should remove ids where they have been archived
                        val archivedId = archived.map { it.objectId }
                        wrapper.cardsId?.removeAll(archivedId)
                        mSkaCards.cardsId?.removeAll(archivedId)

                        hasTextCard = list.any { it.cardType == SkaCardsType.Text.value }
                    } else {
                        // something went wrong, can't open cards because of version control
                        objectDialogshow = true
                    }
                } else {
                    loading.loading(false)
                    snackBar.showError(e)
                }

            }
        }
    }

    /**
     * A null visibility blocks saving and shows a red snack. Otherwise the wrapper is saved with
     * the unwrapped cards and the archived cards. On failure, the saving indicator is turned off
     * and the error is shown.
     */
    fun saveDocument(context: Context) {

        // check if access level has been correctly setup, if not show error
        val level = wrapper.visibility

        if (level != null) {
            loading.saving(true)
            skaRepository.saveDocument(wrapper, mSkaCards.unWrapCards(), mSkaCards.archived) { document, e ->
                if (e == null && document != null) {
                    doneWithDocument.value = Pair(wrapper.skaSaveType, document) // decide if it was updated or created
                } else {
                    loading.saving(false)
                    snackBar.showError(e)
                }
            }
        } else {
            snackBar.showSnack(SnackColor.Red, "\u26d4\ufe0f ${context.getString(R.string.ska_docs_settings_not_set)}")
        }
    }

    /**
     * Combines the wrapper's own change check with the cards' change flag, and reports no changes
     * while the version dialog state is set.
     */
    fun documentHasChanges(): Boolean {
        return wrapper.hasChanges(baseDataController, mSkaCards.hasChanges()) && !objectDialogshow
    }
}

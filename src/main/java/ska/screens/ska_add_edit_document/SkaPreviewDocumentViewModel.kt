/*
 * Loads the cards of one document for preview. The constructor starts a repository fetch only when
 * the document has card ids, and raises the loading flag. The callback collects each card with its
 * images, pdfs and related document, and checks their versions before publishing anything. On
 * success, removeSortConvertCards returns the active and archived cards, which go into mSkaCards
 * and its archived list.
 */
package ska.screens.ska_add_edit_document

import androidx.lifecycle.ViewModel

import base_data.BaseDataController

import com.parse.ParseException

import java.util.ArrayList

import live_data.LoadingLiveData
import live_data.SnackBarLiveData

import model.SkaCards

import object_version.ObjectVersionLiveData
import object_version.ObjectVersioning

import repositories.SkaRepository

import ska.model.SkaCardsLiveData
import ska.model.SkaCardsType
import ska.model.SkaDocumentInterface

class SkaPreviewDocumentViewModel(
    val snackBar: SnackBarLiveData,
    val loading: LoadingLiveData,
    val skaRepository: SkaRepository,
    val document: SkaDocumentInterface,
    val baseDataController: BaseDataController
) : ViewModel() {

    /**
     * The safe cast gives null when the ids are not an ArrayList.
     */
    val mSkaCards = SkaCardsLiveData(document.cards as? ArrayList<String>)
    val objectVersioning = ObjectVersionLiveData()
    /**
     * True when any fetched card has the Text type, and the fragment reads it to pick its spinner
     * delay.
     */
    var hasTextCard: Boolean = false

    init {
        val cardIds = document.cards
        // With null ids, nothing is fetched and loading is never raised.
        if (cardIds != null) {
            loading.loading(true)
            skaRepository.getSkaCards(baseDataController.curriculumsData.shouldInclude,
                cardIds
            ){ skaCards: ArrayList<SkaCards>?, e: ParseException? ->
                if (e == null && skaCards != null) {
                    // Cards plus their images, pdfs and related document, checked for a valid version
                    val array = arrayListOf<ObjectVersioning>()
                    for (card in skaCards) {
                        array.add(card)
                        card.images?.let { images ->
                            array.addAll(images)
                        }
                        card.pdfs?.let { pdfs ->
                            array.addAll(pdfs)
                        }
                        (card.relationTo as? SkaDocumentInterface)?.let { relationTo ->
                            array.add(relationTo)
                        }
                    }
                    // Nothing is published unless every collected object passes the version check.
                    if (objectVersioning.hasValidVersioning(array)) {
                        val (cards, archived) = skaRepository.removeSortConvertCards(skaCards, cardIds)
                        mSkaCards.setCards(cards)
                        mSkaCards.archived.addAll(archived)
                        this.hasTextCard = skaCards.any { it.cardType == SkaCardsType.Text.value }
                    } else {
                        // On a failed version check, only the spinner is stopped and the cards
                        // stay unpublished.
                        loading.loading(false)
                    }
                }else{
                    // This branch also runs when there is no exception but the list is null, so e
                    // can be null here.
                    loading.loading(false)
                    snackBar.showError(e)
                }
            }
        }
    }
}

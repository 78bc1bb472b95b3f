/*
 * Click callbacks for SkaCardsModel cards and publish settings. Most have empty defaults. The
 * image, pdf, curriculums and all-relations clicks have no body, so every implementer must supply
 * those four.
 */
package ska.model

import documentation.MediaDisplayItem
import java.util.ArrayList
import model.SkaCardsModel
import model.SkaFileModel

interface OnSkaCardClickedListener {
    fun showOptions(showOptions: Boolean) {}

    fun onSkaCardDelete(skaCardsModel: SkaCardsModel, headerName: String?) {}

    fun onSkaTextCardClicked(skaCardsModel: SkaCardsModel) {}

    fun onSkaImagesCardAddClicked(skaCardsModel: SkaCardsModel) {}

    /**
     * images defaults to an empty list and position defaults to 0. This lets callers that have
     * only the tapped image omit both.
     */
    fun onSkaImagesCardImageClicked(skaCardsModel: SkaCardsModel, image: SkaFileModel, images: ArrayList<MediaDisplayItem> = arrayListOf(), position: Int = 0)

    fun onSkaPdfCardEditClicked(skaCardsModel: SkaCardsModel) {}

    fun onSkaPdfCardAddClicked(skaCardsModel: SkaCardsModel) {}

    fun onSkaPdfCardPdfClicked(skaCardsModel: SkaCardsModel, pdf: SkaFileModel)

    fun onSkaCurriculumsCardClicked(skaCardsModel: SkaCardsModel)

    fun onSkaAllRelationsCardClicked(skaCardsModel: SkaCardsModel)

    fun onPublishSettingsClicked(wrapper: SkaDocumentWrapper) {}
}

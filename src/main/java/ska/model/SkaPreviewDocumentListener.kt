/*
 * Navigation callbacks from a document preview: card preview, image viewer at a position, PDF, and
 * relations.
 */
package ska.model

import documentation.MediaDisplayItem
import model.SkaCardsModel
import model.SkaFileModel

interface SkaPreviewDocumentListener {
    fun goToPeviewSkaCurriculumsCard(skaCardsModel: SkaCardsModel)
    fun openImages(images: ArrayList<MediaDisplayItem>, position: Int, isStaff: Boolean)
    fun goToPdf(pdf: SkaFileModel)
    fun goToPreviewRelationsFragment(skaCardsModel: SkaCardsModel)
}

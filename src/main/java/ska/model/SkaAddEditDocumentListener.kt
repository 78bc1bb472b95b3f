/*
 * Navigation callbacks for the document add and edit screen. They open editors for each card type,
 * images and PDFs, open the relation pickers and save settings, and finish or leave the screen.
 */
package ska.model

import documentation.curriculums.model.WhereFrom
import model.SkaCardsModel
import model.SkaFileModel

interface SkaAddEditDocumentListener {
    fun goToAddEditSkaCurriculumsCard(whereFrom: WhereFrom, skaCardsModel: SkaCardsModel? = null)

    fun goBackFromSkaAddEditDocument()

    fun editImage(skaCardsModel: SkaCardsModel, image: SkaFileModel)

    fun goToPdf(pdf: SkaFileModel)

    fun goToAddEditPdfCard(skaCardsModel: SkaCardsModel? = null, openSelector: Boolean = true)

    fun addEditTextCard(skaCardsModel: SkaCardsModel? = null)

    /**
     * openSelector defaults to true only when no existing card is passed, so adding a card opens
     * the picker and editing one does not.
     */
    fun goToAddEditRelationsFragment(
        skaType: SkaType,
        document: SkaDocumentInterface?,
        skaCardsModel: SkaCardsModel? = null,
        openSelector: Boolean = (skaCardsModel == null),
        containerInt: Int
    )

    fun doneAddEditDocument(skaSaveType: SkaSaveType? = null, skaDocument: SkaDocumentInterface? = null)

    fun goToSaveSettings(skaDocumentWrapper: SkaDocumentWrapper)
}

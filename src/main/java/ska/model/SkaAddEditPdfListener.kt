/*
 * Callbacks from PDF card editing: renaming a PDF file, and reporting the finished card with its
 * save type and any archived Parse objects.
 */
package ska.model

import com.parse.ParseObject
import model.SkaCardsModel
import model.SkaFileModel

interface SkaAddEditPdfListener {
    fun openEditNamePdf(skaFileModel: SkaFileModel)

    fun doneAddingEditingPdfCard(
        skaCardsModel: SkaCardsModel?,
        skaSaveType: SkaSaveType,
        archived: List<ParseObject>? = null
    )
}

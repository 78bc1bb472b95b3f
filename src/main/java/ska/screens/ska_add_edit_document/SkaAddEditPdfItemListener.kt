/*
 * Callbacks from the PDF grid for tapping a file or its delete action.
 */
package ska.screens.ska_add_edit_document

import model.SkaFileModel

interface SkaAddEditPdfItemListener {
    fun onSkaPdfClicked(pdf: SkaFileModel)
    fun onSkaPdfDeleteClicked(pdf: SkaFileModel)
}

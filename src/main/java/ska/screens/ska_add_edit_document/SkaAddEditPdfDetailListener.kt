/*
 * Callback that reports that editing a single PDF's details is done.
 */
package ska.screens.ska_add_edit_document

interface SkaAddEditPdfDetailListener {
    fun onSkaPdfDetailDone()
}

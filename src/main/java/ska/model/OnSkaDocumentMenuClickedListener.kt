/*
 * Menu callbacks for deleting, copying or opening a document; opening defaults to edit mode.
 */
package ska.model

interface OnSkaDocumentMenuClickedListener {
    fun onSkaDocumentDelete(skaDocument: SkaDocumentInterface)
    fun onSkaDocumentCopy(skaDocument: SkaDocumentInterface)
    fun onSkaDocumentClicked(skaDocument: SkaDocumentInterface, edit: Boolean = true)
}

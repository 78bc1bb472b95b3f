/*
 * Callbacks for a changed selection of related documents and, optionally, for one document's
 * detail.
 */
package ska.model

interface SkaChooseRelationsDocumentSelectedChangedListener {
    fun skaChooseRelationsDocumentSelectedChanged(selected: ArrayList<SkaDocumentInterface>)
    fun skaChooseRelationsDocumentSelectedDetail(document: SkaDocumentInterface) {}
}

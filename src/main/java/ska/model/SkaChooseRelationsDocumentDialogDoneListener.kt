/*
 * Callback that receives the chosen documents when the document dialog finishes.
 */
package ska.model

interface SkaChooseRelationsDocumentDialogDoneListener {
    fun skaChooseRelationsDocumentDialogDone(selected: List<SkaDocumentInterface>)
}

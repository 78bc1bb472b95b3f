/*
 * Callbacks for deleting or opening related documents and blog posts; showOptions has an empty
 * default.
 */
package ska.model

import model.BlogDoc

interface SkaPreviewRelationsListener {
    fun skaDocumentDelete(item: SkaDocumentInterface)
    fun skaBlogDelete(blogItem: BlogDoc)
    fun skaChooseRelationsDocumentDetailClicked(item: SkaDocumentInterface)
    fun skaChooseRelationsBlogDetailClicked(item: BlogDocTemp)
    fun showOptions(showOptions: Boolean){}
}

/*
 * Callbacks that open the detail of a chosen document, or return the chosen documents for a given
 * type.
 */
package ska.model

import java.util.ArrayList

interface ChooseDocumentListener {
    fun goToDocumentDetail(item: SkaDocumentInterface, skaType: SkaType?)
    fun doneWithChooseDocument(items: ArrayList<SkaDocumentInterface>?, skaType: SkaType)
}

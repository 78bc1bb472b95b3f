/*
 * Host callback that takes back an image with its card model.
 */
package ska.model

import model.SkaCardsModel
import model.SkaFileModel

interface SkaEditImageListener {
    fun goBackToDocument(skaFileModel: SkaFileModel?, skaCardsModel: SkaCardsModel?)
}

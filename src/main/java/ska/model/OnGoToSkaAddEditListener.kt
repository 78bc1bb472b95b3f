/*
 * Navigation callbacks that open the add or edit screen for a type, with an optional document and
 * a preview flag, or that open the kid chooser.
 */
package ska.model

import model.KidSubClassKotlin

interface OnGoToSkaAddEditListener {

    fun goToSkaAddEdit(skaType: SkaType, document: SkaDocumentInterface? = null, preview: Boolean = false)
    fun goToChooseKid(kid: KidSubClassKotlin?, whereFrom: WhereFromKids? = null)
}

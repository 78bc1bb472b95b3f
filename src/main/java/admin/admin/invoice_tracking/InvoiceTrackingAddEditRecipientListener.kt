/*
 * Callback for requesting the kid chooser, with an optional kid and an optional origin marker.
 */
package admin.admin.invoice_tracking

import model.KidSubClassKotlin
import ska.model.WhereFromKids

interface InvoiceTrackingAddEditRecipientListener {
    fun goToChooseKid(kidSubClassKotlin: KidSubClassKotlin?, whereFrom: WhereFromKids? = null)
}

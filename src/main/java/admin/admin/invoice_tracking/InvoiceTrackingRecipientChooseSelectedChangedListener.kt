/*
 * Callback receiving the current selection list each time a recipient selection changes.
 */
package admin.admin.invoice_tracking

import model.ItRecipientModel

interface InvoiceTrackingRecipientChooseSelectedChangedListener {
    fun invoiceTrackingRecipientChooseSelectedChanged(selected: ArrayList<ItRecipientModel>)
}

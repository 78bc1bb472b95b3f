/*
 * Callbacks for bill creation: asking to choose recipients from current and added lists, and
 * reporting the saved invoices.
 */
package admin.admin.invoice_tracking

import model.ItInvoice
import model.ItRecipientModel

interface InvoiceTrackingCreateBillListener {
    fun goToChooseRecipient(recipients: ArrayList<ItRecipientModel>, addedRecipients: ArrayList<ItRecipientModel>?)
    fun doneSaving(bills: List<ItInvoice>)
}

/*
 * Callback delivering a clicked recipient; the receiver adapter both implements and forwards it.
 */
package admin.admin.invoice_tracking

import model.ItRecipientModel

interface InvoiceTrackingRecipientClickedListener {
    fun recipientClicked(recipient: ItRecipientModel)
}

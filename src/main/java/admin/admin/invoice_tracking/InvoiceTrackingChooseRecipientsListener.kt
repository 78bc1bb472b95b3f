/*
 * Callback delivering both the finished recipient list and the newly added recipients together.
 */
package admin.admin.invoice_tracking

import model.ItRecipientModel

interface InvoiceTrackingChooseRecipientsListener {
    fun doneAddingRecipients(recipientsDone: ArrayList<ItRecipientModel>, addedRecipients:ArrayList<ItRecipientModel>)
}

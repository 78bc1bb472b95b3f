/*
 * Parameterless callback for a click on an item view; the receiver adapter forwards it upward.
 */
package admin.admin.invoice_tracking

interface InvoiceTrackingRecipientItemClickedListener {
    fun onItemViewClicked()
}

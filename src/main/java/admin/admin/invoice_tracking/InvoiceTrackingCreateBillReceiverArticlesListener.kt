/*
 * Callbacks asking the host to open quantity or percentage dialogs for an invoice row.
 */
package admin.admin.invoice_tracking

import model.InvoiceRow

interface InvoiceTrackingCreateBillReceiverArticlesListener {
    fun openQuantityDialog(invoiceRow: InvoiceRow)
    fun openPercentageDialog(invoiceRow: InvoiceRow)
}

/*
 * Extends the quantity and percentage row dialog callbacks with a request to open a temporary
 * article for an invoice.
 */
package admin.admin.invoice_tracking

import model.ItInvoiceModel

interface InvoiceTrackingCreateBillArticlesCallback  : InvoiceTrackingCreateBillReceiverArticlesListener  {
    fun openAddTempArticle(invoice: ItInvoiceModel, both: Boolean)
}

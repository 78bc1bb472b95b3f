/*
 * Callback delivering a clicked invoice to whoever hosts the invoice list.
 */
package admin.admin.invoice_tracking

import model.ItInvoice

interface InvoiceTrackingInvoiceClickedListener {
    fun invoiceClicked(invoice: ItInvoice)
}

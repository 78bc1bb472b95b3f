/*
 * Single callback raised when the bill overview asks to start creating a bill.
 */
package admin.admin.invoice_tracking

interface InvoiceTrackingBillOverViewListener {
    fun goToCreateBill()
}

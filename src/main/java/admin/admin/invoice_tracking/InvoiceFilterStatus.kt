/*
 * Filter choices for invoice lists, each carrying a zero-based index.
 */
package admin.admin.invoice_tracking

enum class InvoiceFilterStatus(val index: Int) {
    All(0),
    Paid(1),
    Unpaid(2),
    Late(3),
}

/*
 * Maps payment status codes to enum values, treating any unrecognised code as Unpaid.
 */
package admin.admin.invoice_tracking

enum class InvoiceStatus(val value: Int) {
    Unpaid(0),
    PartiallyPaid(10),
    FullyPaid(20);

    companion object {
        fun getType(value: Int): InvoiceStatus = values().find { it.value == value } ?: Unpaid
    }
}

/*
 * Maps stored payment method codes to enum values; unknown or null codes fall back to Cash.
 */
package admin.admin.invoice_tracking

enum class InvoicePaymentMethod(val value: Int) {
    Beca(10),
    Autogiro(20),
    Cash(30),
    Bank(40),
    Ticket(50);

    companion object {
        fun getType(value: Int?): InvoicePaymentMethod = values().find { it.value == value } ?: Cash
    }
}

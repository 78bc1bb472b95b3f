/*
 * Maps visibility codes to enum values, defaulting any unknown code to Admins.
 */
package admin.admin.invoice_tracking

enum class InvoiceVisibility(val value: Int) {
    Admins(10),
    AdminsParents(20);

    companion object {
        fun getType(value: Int): InvoiceVisibility = values().find { it.value == value } ?: Admins
    }
}

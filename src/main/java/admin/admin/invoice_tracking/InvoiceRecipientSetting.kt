/*
 * Maps recipient setting codes 1, 2 and 3 to enum values; unmatched codes give null.
 */
package admin.admin.invoice_tracking

enum class InvoiceRecipientSetting(val value: Int) {
    VH1(1),
    VH2(2),
    BOTH(3);

    companion object {
        fun getType(value: Int?): InvoiceRecipientSetting? = values().find { it.value == value }
    }
}

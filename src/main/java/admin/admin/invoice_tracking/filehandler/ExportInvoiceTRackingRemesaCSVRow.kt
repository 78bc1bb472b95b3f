/*
 * Holds one exported line's values as ready-made strings, which are only quoted when needed.
 */
package admin.admin.invoice_tracking.filehandler

data class ExportInvoiceTRackingRemesaCSVRow(
    val invoiceNr: String,
    val name: String,
    val dni: String,
    val bankNr: String,
    val dueDate: String,
    val amountTotal: String,
    val kidName: String
)

/*
 * Carries the target Uri, the rows to export and the callback the generator runs after saving.
 */
package admin.admin.invoice_tracking.filehandler

import android.net.Uri
import custom.filehandler.interfaces.UriDataHandler

data class ExportInvoiceTRackingRemesaCSVData(
    override val uri: Uri?,
    val rows: List<ExportInvoiceTRackingRemesaCSVRow>,
    val onFinished: suspend () -> Unit
) : UriDataHandler {

}

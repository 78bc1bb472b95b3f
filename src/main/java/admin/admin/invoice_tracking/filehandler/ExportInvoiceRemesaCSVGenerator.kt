/*
 * Produces a comma-separated export of invoice payment rows. A header of localized labels is built
 * when the object is created. generate stores the caller's callback and appends one row per input
 * row. saveTo writes every collected line as UTF-8 and then runs that callback. generate must run
 * before saveTo, otherwise only the header is written and no callback fires.
 */
package admin.admin.invoice_tracking.filehandler

import android.content.Context
import custom.filehandler.interfaces.ExportGenerator
import java.io.OutputStream
import java.io.OutputStreamWriter
import kotlinx.coroutines.runInterruptible
import se.weltalor.android.tyra.R

class ExportInvoiceRemesaCSVGenerator(appContext: Context) : ExportGenerator<ExportInvoiceTRackingRemesaCSVData> {


    /**
     * Column order here must match the field order appended in generate. Rows keep accumulating,
     * so a second generate call adds its rows after the first.
     */
    val lines = mutableListOf(
        listOf(
            appContext.getString(R.string.invoice_tracking_recipient),
            appContext.getString(R.string.invoice_tracking_admin_add_edit_recipient_guardian_iban_hint),
            appContext.getString(R.string.invoice_tracking_admin_add_edit_recipient_guardian_id_number),
            appContext.getString(R.string.invoice_tracking_edit_invoice_invoice_number),
            appContext.getString(R.string.invoice_tracking_create_bill_last_date),
            appContext.getString(R.string.tyra_amount),
            appContext.getString(R.string.invoice_tracking_admin_add_edit_recipient_child),
        )
    )

    private var onFinished: (suspend () -> Unit)? = null

    override val name: Pair<String, String>
        get() = "remesas" to "csv"


    override val mimeType: String
        get() = "text/csv"

    override suspend fun generate(from: ExportInvoiceTRackingRemesaCSVData) {
        onFinished = from.onFinished
        from.rows.forEach {
            lines += listOf(
                it.name,
                it.bankNr,
                it.dni,
                it.invoiceNr,
                it.dueDate,
                it.amountTotal,
                it.kidName
            )
        }
    }

    override suspend fun saveTo(output: OutputStream) {
        // Lets coroutine cancellation interrupt the blocking write.
        runInterruptible {
            // use closes the writer, which flushes it and also closes the given stream.
            OutputStreamWriter(output, Charsets.UTF_8).use { writer ->
                lines.forEach { line ->
                    writer.append(line.joinToString(",") { csvField(it) })
                    writer.append('\n')
                }
            }
        }

        // Reached only if writing succeeded, so a thrown exception skips the callback.
        setAutogiroPending()

    }

    // Quotes a field when it holds a separator, quote or line break.
    private fun csvField(value: String): String =
        if (value.any { it == ',' || it == '"' || it == '\n' || it == '\r' }) {
            "\"" + value.replace("\"", "\"\"") + "\""
        } else {
            // Example: say "hi" becomes "say ""hi""", while abc is returned unchanged.
            value
        }

    // Runs the caller's completion callback once the file has been written.
    private suspend fun setAutogiroPending() {
        onFinished?.invoke()
    }
}

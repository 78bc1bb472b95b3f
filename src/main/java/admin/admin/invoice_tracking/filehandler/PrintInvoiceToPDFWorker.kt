/*
 * Runs an invoice-to-PDF export as a one-time WorkManager job. print packs the save Uri and
 * invoice id into input Data. The worker hands its ExportWorker base the PDF generator, the shared
 * data handler and a PickerFileSaver.
 */
package admin.admin.invoice_tracking.filehandler

import android.content.Context
import android.net.Uri

import androidx.work.Constraints
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import custom.filehandler.ExportWorker
import custom.filehandler.PickerFileSaver
import custom.filehandler.interfaces.ExportGenerator
import custom.filehandler.interfaces.FileSaver
import custom.filehandler.interfaces.WorkerDataTransfer

import model.ItInvoice

/**
 * Handles creating and saving invoice data as a pdf
 */
class PrintInvoiceToPDFWorker(appContext: Context, params: WorkerParameters) :
    ExportWorker<InvoiceData>(appContext, params) {

    override val generator: ExportGenerator<InvoiceData> = InvoicePdfGenerator(appContext)
    override val dataHandler: WorkerDataTransfer<InvoiceData> = invoiceDataHandler
    override val saver: FileSaver = PickerFileSaver()

    companion object {
        // Kept in the companion so the Data that print builds with saveData is read back by the
        // same handler's loadData in each worker instance.
        private val invoiceDataHandler = InvoicePdfDataHandler()

        /**
         * Begins the worker.
         * @param context context
         * @param saveUri place to save the pdf
         * @param invoice invoice to print
         */
        fun print(context: Context, saveUri: Uri, invoice: ItInvoice) {
            // Enqueues with no constraints and returns nothing, so callers cannot watch the job's
            // progress.
            WorkManager.getInstance(context).beginWith(
                OneTimeWorkRequestBuilder<PrintInvoiceToPDFWorker>()
                    .setInputData(invoiceDataHandler.saveData(saveUri, invoice))
                    .setConstraints(Constraints.NONE)
                    .build()
            ).enqueue()
        }
    }
}

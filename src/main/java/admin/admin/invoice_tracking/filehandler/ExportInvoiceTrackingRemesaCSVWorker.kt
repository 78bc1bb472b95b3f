package admin.admin.invoice_tracking.filehandler

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract

import androidx.lifecycle.asFlow
import androidx.work.Constraints
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import custom.LocalDateRange
import custom.filehandler.ExportWorker
import custom.filehandler.PickerFileSaver
import custom.filehandler.interfaces.FileSaver

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.filterNotNull

/**
 * Handles the fetching of invoice data, generating a .csv from the fetched data and saving the file
 */
class ExportInvoiceTrackingRemesaCSVWorker(appContext: Context, params: WorkerParameters) :
    ExportWorker<ExportInvoiceTRackingRemesaCSVData>(appContext, params) {

    override val generator: ExportInvoiceRemesaCSVGenerator =
        ExportInvoiceRemesaCSVGenerator(appContext)
    override val dataHandler: ExportInvoiceTrackingRemesaCSVDataHandler =
        ExportInvoiceTrackingRemesaCSVDataHandler()
    override val saver: FileSaver = PickerFileSaver()

    /**
     * Runs on IO because deleteDocument blocks; runInterruptible lets cancelling the worker
     * interrupt that call. Applies to a failure at any stage, and does nothing when no uri can be
     * read from the input.
     */
    override suspend fun onError(exception: Exception, stage: Stage) {
        withContext(Dispatchers.IO) {
            // Delete the file on error
            dataHandler.getUri(inputData)?.let { uri ->
                runInterruptible {
                    // Removes the document the user picked, so a failed export does not leave a
                    // partial CSV behind.
                    DocumentsContract.deleteDocument(appContext.contentResolver, uri)
                }
            }
        }
    }

    companion object {
        /**
         * Begins the worker.
         * @param context context
         * @param dateRange range of the invoice dates
         * @param uri user provided uri to save the file to
         * @param includeWithoutDirectPayment whether to include invoices without direct payment
         */
        fun export(
            context: Context,
            uri: Uri,
            dateRange: LocalDateRange?,
            includeWithoutDirectPayment: Boolean?,
        ): Flow<WorkInfo> {
            val workManager = WorkManager.getInstance(context)
            // Constraints.NONE makes the work eligible to run at once.
            val request =
                OneTimeWorkRequestBuilder<ExportInvoiceTrackingRemesaCSVWorker>()
                    .setInputData(
                        ExportInvoiceTrackingRemesaCSVDataHandler.createData(
                            uri,
                            dateRange,
                            includeWithoutDirectPayment
                        )
                    )
                    .setConstraints(Constraints.NONE)
                    .build()
            // The work is enqueued before it is observed. The flow skips null WorkInfo, and
            // conflate keeps only the latest state when the collector is slower than the updates.
            workManager.beginWith(request).enqueue()
            // Listen for changes in the work info of the enqueued request
            return workManager.getWorkInfoByIdLiveData(request.id).asFlow().filterNotNull()
                .conflate()
        }
    }
}

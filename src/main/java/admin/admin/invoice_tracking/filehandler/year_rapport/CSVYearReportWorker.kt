/*
 * Schedules a one-off background job that writes a yearly CSV report to a URI the caller has
 * chosen. createCSVYearReport puts the URI, year and school ID into the request's input data
 * through CSVYearReportDataHandler.getWorkData, then enqueues the request. When the job runs, this
 * worker takes its export behaviour from CSVExportWorker and supplies a CSVYearReportDataHandler
 * as its data handler.
 */
package admin.admin.invoice_tracking.filehandler.year_rapport

import android.content.Context
import android.net.Uri
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import custom.filehandler.csv.CSVData
import custom.filehandler.csv.CSVExportWorker
import custom.filehandler.interfaces.WorkerDataTransfer

class CSVYearReportWorker(
    appContext: Context,
    params: WorkerParameters
) : CSVExportWorker(appContext, params) {

    companion object {

        fun createCSVYearReport(
            context: Context, uri: Uri, year: Int,
            schoolID: String
        ) : Operation {
            val workRequest: OneTimeWorkRequest =
                OneTimeWorkRequest.Builder(CSVYearReportWorker::class.java)
                    .setInputData(
                        CSVYearReportDataHandler
                            .getWorkData(
                                uri, year, schoolID
                            )
                    )
                    .build()

            // The returned Operation tracks only whether the request was enqueued, not whether the
            // export succeeded.
            return WorkManager.getInstance(context)
                .beginWith(workRequest)
                .enqueue()
        }

    }

    override val dataHandler: WorkerDataTransfer<CSVData>
        = CSVYearReportDataHandler(appContext)

}

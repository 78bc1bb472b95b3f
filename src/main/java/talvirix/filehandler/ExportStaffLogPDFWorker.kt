/*
 * Schedules a one-time background job that exports a staff log as a PDF. The companion's export
 * call packs the user, school, target Uri, date range, schedules and logs into the work request's
 * input data through a shared data-transfer object, then enqueues the request. When WorkManager
 * builds the worker, it hands its ExportWorker base the same shared data handler and saver from
 * the companion, plus a PDF generator made for that worker instance.
 */
package talvirix.filehandler

import android.content.Context
import android.net.Uri

import androidx.work.Constraints
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import custom.LocalDateRange
import custom.filehandler.ExportWorker
import custom.filehandler.PickerFileSaver
import custom.filehandler.interfaces.ExportGenerator
import custom.filehandler.interfaces.FileSaver
import custom.filehandler.interfaces.WorkerDataTransfer

import model.Schedule
import model.StaffLog
import model.User

/**
 * FileExportWorker handling PDF export
 *
 */
class ExportStaffLogPDFWorker(appContext: Context, params: WorkerParameters) :
    ExportWorker<ExportStaffLogData>(appContext, params) {
    /**
     * Holds single instances shared by the export call and every worker, so the handler that
     * writes the input data is the same one the worker later exposes as dataHandler.
     */
    companion object {
        //DataHandler instance for PDF data
        private val cDataHandler = ExportStaffLogDataTransfer()
        //Saves to the location picked by the user
        private val cSaver = PickerFileSaver()
        /**
         * Creates a worker job for exporting. Passes [user], [school], [dateRange], pre-fetched
         * [schedules] and [logs] to given [saveToUri] via [ExportStaffLogData]
         * using [cDataHandler] and the [context]
         */
        fun export(
            context: Context,
            saveToUri: Uri?,
            user: User,
            school: String,
            dateRange: LocalDateRange,
            schedules: List<Schedule>,
            logs: List<StaffLog>
        ) {
            // Constraints.NONE means the job waits on no condition such as network or charging
            // before it runs.
            WorkManager.getInstance(context)
                .beginWith(
                    OneTimeWorkRequest.Builder(ExportStaffLogPDFWorker::class.java)
                        .setInputData(
                            cDataHandler.saveData(
                                user,
                                school,
                                saveToUri,
                                dateRange,
                                schedules,
                                logs
                            )
                        )
                        .setConstraints(Constraints.NONE)
                        .build()
                )
                .enqueue()
        }
    }

    override val dataHandler: WorkerDataTransfer<ExportStaffLogData>
        get() = cDataHandler

    override val saver: FileSaver
        get() = cSaver

    /**
     * Built for each worker with the application context rather than shared in the companion.
     */
    override val generator: ExportGenerator<ExportStaffLogData> = StaffLogPDFGenerator(applicationContext)
}

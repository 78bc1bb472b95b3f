/*
 * Runs a staff-log CSV export as a WorkManager background job. export turns the user, date range,
 * schedules and logs into work input Data through the companion's ExportStaffLogDataTransfer, then
 * enqueues a one-time request for this worker class. When WorkManager builds the worker, the
 * worker supplies a CSV generator, that same data handler and a picker-based saver to its
 * ExportWorker base. Because the handler and saver are held in the companion, export and every
 * worker instance share one object of each.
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

class ExportStaffLogCSVWorker(
    appContext: Context,
    params: WorkerParameters,
) : ExportWorker<ExportStaffLogData>(appContext, params) {

    override val generator: ExportGenerator<ExportStaffLogData> = StaffLogCSVGenerator(appContext)

    override val dataHandler: WorkerDataTransfer<ExportStaffLogData> = cDataHandler

    override val saver: FileSaver = cSaver

    companion object {
        /**
         * This handler writes the Data in export, and the worker reads it back, so both sides use
         * the same keys.
         */
        private val cDataHandler: ExportStaffLogDataTransfer = ExportStaffLogDataTransfer()
        private val cSaver: FileSaver = PickerFileSaver()

        fun export(
            context: Context,
            user: User,
            saveToUri: Uri?,
            dateRange: LocalDateRange,
            schedules: List<Schedule>,
            logs: List<StaffLog>,
        ) {
            // Constraints.NONE sets no run conditions on the request.
            val request = OneTimeWorkRequest.Builder(ExportStaffLogCSVWorker::class.java)
                .setInputData(cDataHandler.saveData(
                    user, "", saveToUri, dateRange, schedules, logs
                ))
                .setConstraints(Constraints.NONE)
                .build()

            // Each call to export enqueues a new single-request chain, with no de-duplication
            // against earlier exports.
            WorkManager.getInstance(context)
                .beginWith(request).enqueue()
        }
    }
}

/*
 * Schedules a background export of school statistics to a PDF file in the same way as the CSV
 * worker, but with a StatPDFGenerator. Its companion keeps its own ExportStatDataTransfer and
 * PickerFileSaver, separate from the CSV worker's, and hands them to every instance WorkManager
 * creates.
 */
package statistics.export.pdf

import android.content.Context
import android.net.Uri

import androidx.work.Constraints
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import custom.filehandler.ExportWorker
import custom.filehandler.PickerFileSaver
import custom.filehandler.interfaces.ExportGenerator
import custom.filehandler.interfaces.FileSaver
import custom.filehandler.interfaces.WorkerDataTransfer

import model.Department
import model.KidSubClassKotlin
import model.SchoolSubClass

import statistics.TimeInterval
import statistics.export.ExportStatData
import statistics.export.ExportStatDataTransfer

class ExportStatPDFWorker(appContext: Context, params: WorkerParameters)
    : ExportWorker<ExportStatData>(appContext, params) {

    override val dataHandler: WorkerDataTransfer<ExportStatData> = sDataHandler
    override val saver: FileSaver = sSaver

    override val generator: ExportGenerator<ExportStatData> = StatPDFGenerator(appContext)

    companion object {
        private val sDataHandler = ExportStatDataTransfer()
        private val sSaver = PickerFileSaver()

        // Unlike the CSV export, showStatisticsFor and both flags have no defaults, so callers
        // must always pass them.
        fun export(context: Context, school: SchoolSubClass, saveToUri: Uri, interval: TimeInterval,
                   department: Department? = null, kid: KidSubClassKotlin? = null, showStatisticsFor: String,
                   distinctGoals: Boolean, isForSpain: Boolean) {

            // The request carries no constraints, so no network, charging or storage conditions
            // hold it back, and kid and department reach saveData in swapped order.
            WorkManager.getInstance(context)
                    .beginWith(OneTimeWorkRequest.Builder(ExportStatPDFWorker::class.java)
                            .setInputData(sDataHandler.saveData(saveToUri, school, interval, kid ,department, showStatisticsFor, distinctGoals, isForSpain))
                            .setConstraints(Constraints.NONE)
                            .build()).enqueue()
        }
    }
}

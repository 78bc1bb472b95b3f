/*
 * Schedules a background export of school statistics to a CSV file at a caller-chosen Uri. The
 * static export call packs its arguments into WorkManager input data through a shared
 * ExportStatDataTransfer and enqueues a one-off request for this worker. When WorkManager builds
 * the worker, the worker supplies that same transfer object, a shared PickerFileSaver and a fresh
 * StatCSVGenerator to the ExportWorker base.
 */
package statistics.export.csv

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

class ExportStatCSVWorker(appContext : Context, params : WorkerParameters) : ExportWorker<ExportStatData>(appContext, params) {
    /**
     * The handler comes from the companion, so the object that wrote the input data in export is
     * the one each worker instance is given.
     */
    override val dataHandler: WorkerDataTransfer<ExportStatData> = sDataHandler

    override val saver: FileSaver = sSaver

    override val generator: ExportGenerator<ExportStatData> = StatCSVGenerator(appContext)

    companion object {
        private val sDataHandler = ExportStatDataTransfer()
        private val sSaver = PickerFileSaver()

        // Every argument after interval has a default, but saveData takes kid before department,
        // the reverse of this parameter list.
        fun export(context: Context, school: SchoolSubClass, saveToUri: Uri, interval: TimeInterval,
                   department : Department? = null, kid : KidSubClassKotlin? = null,

                   showStatisticsFor: String? = null, isDistinctGoals : Boolean = false, isForSpain : Boolean = false) {

            WorkManager.getInstance(context)
                    .beginWith(OneTimeWorkRequest.Builder(ExportStatCSVWorker::class.java)
                            .setInputData(sDataHandler.saveData(saveToUri, school, interval, kid ,department, showStatisticsFor, isDistinctGoals, isForSpain))
                            .setConstraints(Constraints.NONE)
                            .build()).enqueue()
        }
    }
}

/*
 * Ties ExportWorker to CSV by supplying a CSVExportGenerator and a PickerFileSaver; the class
 * stays abstract, so a subclass is needed to run it.
 */
package custom.filehandler.csv

import android.content.Context
import androidx.work.WorkerParameters
import custom.filehandler.ExportWorker
import custom.filehandler.PickerFileSaver
import custom.filehandler.interfaces.ExportGenerator
import custom.filehandler.interfaces.FileSaver

abstract class CSVExportWorker(
        appContext: Context,
        params: WorkerParameters,
) : ExportWorker<CSVData>(appContext, params) {

    override val generator: ExportGenerator<CSVData> = CSVExportGenerator()

    override val saver: FileSaver = PickerFileSaver()
}

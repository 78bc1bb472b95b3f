/*
 * Queues a background export of a document's signatures report. launch packs the save Uri,
 * document id and include flag under the keys DocumentSignsDataTransfer reads. The worker gives
 * ExportWorker the PDF generator, the Parse loader and a picker-based saver.
 */
package document.document_signs_rapport

import android.content.Context
import android.net.Uri
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import custom.filehandler.ExportWorker
import custom.filehandler.PickerFileSaver
import custom.filehandler.interfaces.ExportGenerator
import custom.filehandler.interfaces.FileSaver
import custom.filehandler.interfaces.WorkerDataTransfer

class ExportDocumentSignsWorker(
    appContext: Context,
    params: WorkerParameters
) : ExportWorker<DocumentSignsData>(appContext, params) {

    override val generator: ExportGenerator<DocumentSignsData> = DocumentSignsPDFGenerator(appContext)
    override val dataHandler: WorkerDataTransfer<DocumentSignsData> = DocumentSignsDataTransfer(appContext)
    override val saver: FileSaver = PickerFileSaver()

    companion object {
        private const val UNIQUE_NAME = "ExportDocumentSignsWorker.658"
        @JvmStatic
        fun launch(context: Context, saveUri: Uri?, documentID: String, includeDocument: Boolean = true) {
            val workManager = WorkManager.getInstance(context)
            // Every launch shares UNIQUE_NAME, so a new export is appended after any pending one;
            // if that chain has failed or been cancelled, it is replaced instead.
            val policy = ExistingWorkPolicy.APPEND_OR_REPLACE
            val data = workDataOf(
                DocumentSignsDataTransfer.URI to saveUri.toString(),
                DocumentSignsDataTransfer.DOCUMENT_ID to documentID,
                DocumentSignsDataTransfer.INCLUDE_DOCUMENT to includeDocument,
            )
            val request = OneTimeWorkRequestBuilder<ExportDocumentSignsWorker>()
                .setInputData(data)
                .build()
            workManager.enqueueUniqueWork(UNIQUE_NAME, policy, request)
        }
    }
}

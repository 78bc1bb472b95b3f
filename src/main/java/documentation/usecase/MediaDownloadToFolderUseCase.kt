/*
 * Queues one WorkManager job that runs MediaDownloadToFolderWorker with the document ids and
 * folder uri as input data; an empty id list queues nothing.
 */
package documentation.usecase

import android.content.Context
import android.net.Uri
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.workDataOf

private const val DOCUMENT_IDS = "DOCUMENT_IDS"
private const val FOLDER_URI = "FOLDER_URI"

class MediaDownloadToFolderUseCase(
    context: Context,
    val documentIds: List<String>,
    val folder: Uri
) {
    /**
     * Resolved on the first start call that has ids.
     */
    private val manager: WorkManager by lazy { WorkManager.getInstance(context) }

    fun start() {
        if (documentIds.isEmpty()) {
            return
        }
        // The folder uri is stored as a string because Data holds only primitives, strings and
        // their arrays.
        val data: Data = workDataOf(
            DOCUMENT_IDS to documentIds.toTypedArray(),
            FOLDER_URI to folder.toString()
        )
        val request: WorkRequest = OneTimeWorkRequest.Builder(MediaDownloadToFolderWorker::class.java)
            .setInputData(data)
            .build()
        manager.enqueue(request)
    }
}

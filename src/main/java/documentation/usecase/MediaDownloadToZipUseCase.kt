/*
 * Enqueues a one-time MediaDownloadToZipWorker carrying the document ids and the target zip URI as
 * input data; start does nothing when the id list is empty.
 */
package documentation.usecase

import android.content.Context
import android.net.Uri
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf

class MediaDownloadToZipUseCase(context: Context, val documentIds: List<String>, val zipFileUri: Uri) {
    /**
     * Looked up lazily on the first start call, so an empty id list never touches WorkManager.
     */
    private val workManager by lazy { WorkManager.getInstance(context) }

    fun start() {
        if (documentIds.isEmpty()) return
        val work = OneTimeWorkRequestBuilder<MediaDownloadToZipWorker>()
                .setInputData(
                        workDataOf(
                                "DOCUMENT_IDS" to documentIds.toTypedArray(),
                                "ZIP_FILE_URI" to zipFileUri.toString(),
                        )
                )
                .build()
        workManager.enqueue(work)
    }
}

/**
 * start writes its keys as literals that match these constants.
 */
private const val ZIP_FILE_URI = "ZIP_FILE_URI"

private const val DOCUMENT_IDS = "DOCUMENT_IDS"

/*
 * Runs as a WorkManager coroutine job that looks up blog documents by the ids in its input,
 * gathers every media item attached to them, downloads each file and copies it into a user-chosen
 * document-tree folder. It first tries to run in the foreground with a cancellable progress
 * notification, then queries Parse, then copies the media one at a time. At the end it posts a
 * notification whose tap opens the destination folder. A failed query or empty result is handled
 * like an empty media list: a "no media" notification, then success.
 */
package documentation.usecase

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import androidx.core.app.NotificationCompat
import androidx.documentfile.provider.DocumentFile
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.parse.ParseQuery
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.last
import model.BlogDoc
import model.Media
import se.weltalor.android.tyra.R
import timber.log.Timber
import util.ParseFileDownloadStatus
import util.ParseResponse
import util.createLocalNotificationAndPush
import util.createNotificationChannel
import util.downloadFile
import util.findAll

class MediaDownloadToFolderWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            // If the worker cannot enter the foreground, the error is only logged and the download
            // continues as ordinary background work.
            setForeground(createForegroundInfo())
        } catch (ex: Exception) {
            Timber.e(ex)
        }

        val ids = inputData.getStringArray("DOCUMENT_IDS").orEmpty().toList()
        // Failure and NoData both become an empty list, so a failed query ends in the "no media"
        // notification rather than Result.failure().
        val docs = when (val response = ParseQuery(BlogDoc::class.java)
                                                .whereContainedIn("objectId", ids)
                                                .include("images")
                                                .findAll()) {
            is ParseResponse.Success -> response.result

            is ParseResponse.Failure -> listOf()
            ParseResponse.NoData -> listOf()
        }
        val mediaList = mutableListOf<Media>()
        docs.forEach { blogDoc ->
            mediaList.addAll(blogDoc.media)
        }
        if (mediaList.isEmpty()) {
            createLocalNotificationAndPush(applicationContext) {
                setSmallIcon(R.drawable.download_icon)
                setContentTitle(applicationContext.getString(R.string.export_download_no_media))
                setAutoCancel(true)
            }
            return@withContext Result.success()
        }
        // The folder URI is only checked once there is media to copy; a missing or unparseable
        // tree URI fails the job with no notification.
        val uriString = inputData.getString("FOLDER_URI") ?: return@withContext Result.failure()
        val destinationFolder = DocumentFile.fromTreeUri(applicationContext, Uri.parse(uriString)) ?: return@withContext Result.failure()
        mediaList.forEach { media ->
            ensureActive()
            // last() waits for the download flow to finish and keeps only its final status; any
            // file whose final status is not Success is skipped without notice.
            val status = media.file.downloadFile().last()

            if (status is ParseFileDownloadStatus.Success) {
                val mimeType = getFileMimeType(media)

                // The copy is named after the downloaded file; if the provider cannot create it,
                // createFile returns null and this media item is skipped.
                destinationFolder.createFile(mimeType, status.file.name)?.let {
                    // The use blocks close the descriptor and both streams even if the copy
                    // throws.
                    applicationContext.contentResolver.openFileDescriptor(it.uri, "w")?.use {
                        FileOutputStream(it.fileDescriptor).use { output ->
                            FileInputStream(status.file).use { input -> input.copyTo(output) }
                        }
                    }
                }
            }
        }
        createLocalNotificationAndPush(applicationContext) {
            setSmallIcon(R.drawable.download_icon)
            setContentTitle(applicationContext.getString(R.string.bp_media_downloaded))
            setContentText(applicationContext.getString(R.string.bp_open_folder))
            val intent = Intent(Intent.ACTION_VIEW)
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, destinationFolder.uri)
            intent.setDataAndType(destinationFolder.uri, DocumentsContract.Document.MIME_TYPE_DIR)
            // FLAG_IMMUTABLE only exists from API 23, so older versions add no extra flag.
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
            setAutoCancel(true)
            // Request code 0 with FLAG_UPDATE_CURRENT means later runs reuse one PendingIntent and
            // replace its intent data.
            setContentIntent(PendingIntent.getActivity(applicationContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or flags))
        }
        return@withContext Result.success()
    }

    /**
     * Builds the MIME type from the text after the last dot, with audio checked before video and
     * image as the fallback: "clip.mp4" on a video gives "video/mp4", and a name with no dot uses
     * the whole name as the extension.
     */
    private fun getFileMimeType(media: Media): String {
        val extension = media.file.name.split(".").lastOrNull() ?: "*"
        return if (media.isAudio) "audio/$extension" else if (media.isVideo) "video/$extension" else "image/$extension"
    }

    private fun createForegroundInfo(): ForegroundInfo {
        val channelId = createNotificationChannel(applicationContext)
        val title = applicationContext.getString(R.string.bp_downloading_media)
        val cancel = applicationContext.getString(R.string.tyra_cancel)
        // This PendingIntent can be used to cancel the worker
        val intent = WorkManager.getInstance(applicationContext).createCancelPendingIntent(getId())
        // Indeterminate, silent and ongoing, so it shows a spinner-style bar and cannot be swiped
        // away while the job runs.
        val notification = NotificationCompat.Builder(applicationContext, channelId)
            .setContentTitle(title)
            .setContentText(title)
            .setTicker(title)
            .setSilent(true)
            .setProgress(0, 0, true)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setOngoing(true)
            // Add the cancel action to the notification which can
            // be used to cancel the worker.
            .addAction(R.drawable.ic_clear_cancel, cancel, intent)
            .build()

        // From Android Q the foreground service type is passed explicitly; the notification id
        // comes from the work id, so each job has its own notification.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(id.hashCode(), notification, FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            ForegroundInfo(id.hashCode(), notification)
        }
    }
}

/*
 * A background job that gathers the media of the given blog documents, downloads each file and
 * writes them into a zip at a caller-supplied document URI. When the zip is complete, it posts a
 * notification that opens the zip. doWork runs on the IO dispatcher: it first tries to run in the
 * foreground using the notification from createForegroundInfo, then queries the documents and
 * streams each downloaded file into the zip. A missing "ZIP_FILE_URI" fails the work. An empty
 * media list deletes the target document and still reports success.
 */
package documentation.usecase

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract

import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.parse.ParseQuery

import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.withContext

import model.BlogDoc

import se.weltalor.android.tyra.R

import timber.log.Timber

import util.ParseFileDownloadStatus
import util.ParseResponse
import util.createLocalNotificationAndPush
import util.createNotificationChannel
import util.downloadFile
import util.findAll

class MediaDownloadToZipWorker(
    appContext: Context,
    params: WorkerParameters,
) :
    CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {

        return withContext(Dispatchers.IO) {

            try {
                // A failure to run in the foreground is only logged, and the export continues as
                // ordinary background work.
                setForeground(createForegroundInfo())
            } catch (e: Exception) {
                Timber.e(e)
            }

            val documentIds = inputData.getStringArray("DOCUMENT_IDS")

            // Missing ids become an empty list, and a query failure or NoData also gives an empty
            // list, so all of these end in the no-media branch below. include("images") fetches
            // the related objects together with the documents, and flatMap joins each document's
            // media in query order.
            val mediaList = documentIds.orEmpty().toList()
                .let { ids ->
                    ParseQuery(BlogDoc::class.java)
                        .whereContainedIn("objectId", ids)
                        .include("images")
                }.findAll().let { blogDocs ->
                    when (blogDocs) {
                        is ParseResponse.Success -> blogDocs.result
                        is ParseResponse.Failure -> listOf()
                        ParseResponse.NoData -> listOf()
                    }
                }.flatMap { blogDoc ->
                    blogDoc.media
                }

            // The URI is read after the query, so a missing URI returns failure only once the
            // query has already run.
            val fileUri = inputData.getString("ZIP_FILE_URI")?.let { uriString ->
                Uri.parse(uriString)
            } ?: return@withContext Result.failure()

            if (mediaList.isEmpty()) {
                createLocalNotificationAndPush(applicationContext) {
                    setSmallIcon(R.drawable.download_icon)
                    setContentTitle(applicationContext.getString(R.string.export_download_no_media))
                    setAutoCancel(true)
                }
                try {
                    // The target was supplied empty, so it is removed; a failed delete is only
                    // logged and the result stays success.
                    DocumentsContract.deleteDocument(applicationContext.contentResolver, fileUri)
                } catch (e: Exception) {
                    Timber.e(e)
                }
                return@withContext Result.success()
            }

            // The nested use blocks close the zip stream before the raw output stream, which
            // writes the zip's closing directory.
            applicationContext.contentResolver.openOutputStream(fileUri).use { outputStream ->
                ZipOutputStream(outputStream).use { zipOutputStream ->
                    try {
                        mediaList.forEach { media ->
                            ensureActive()
                            // last() waits for the download flow to end and keeps only its final
                            // status, so a file whose final status is Progress or Failure is
                            // silently left out of the zip.
                            media.file.downloadFile().last().let { status ->
                                when (status) {
                                    is ParseFileDownloadStatus.Progress -> Unit
                                    is ParseFileDownloadStatus.Failure -> Unit
                                    is ParseFileDownloadStatus.Success -> {
                                        // Entries are named by the downloaded file's name;
                                        // ZipOutputStream throws on a repeated name, which lands
                                        // in the catch below and fails the work.
                                        zipOutputStream.putNextEntry(ZipEntry(status.file.name))
                                        // Each file is read fully into memory before it is
                                        // written.
                                        zipOutputStream.write(status.file.readBytes())
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception stops adding entries and is passed on, so the work does not
                        // report success.
                        Timber.d(e)
                        throw e
                    } finally {
                        // Closing the entry here finishes the current entry even after an
                        // exception; with no open entry it does nothing.
                        zipOutputStream.closeEntry()
                    }
                }
            }

            createLocalNotificationAndPush(applicationContext) {
                setSmallIcon(R.drawable.download_icon)
                setContentTitle(applicationContext.getString(R.string.bp_media_downloaded))
                setContentText(applicationContext.getString(R.string.tyra_open))
                val openFileIntent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(fileUri, "application/zip")
                }
                val flags =
                    if (Build.VERSION.SDK_INT >= 23) {
                        // FLAG_IMMUTABLE exists only from API 23, so older versions use
                        // FLAG_UPDATE_CURRENT alone.
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    } else {
                        PendingIntent.FLAG_UPDATE_CURRENT
                    }
                setAutoCancel(true)
                setContentIntent(
                    PendingIntent.getActivity(
                        applicationContext, 0,
                        openFileIntent, flags
                    )
                )
            }
            Result.success()
        }
    }

    private fun createForegroundInfo(): ForegroundInfo {

        // The helper returns the id of the channel the progress notification is posted to.
        val notificationChannelId = createNotificationChannel(applicationContext)

        val cancel: String = applicationContext.getString(R.string.tyra_cancel)
        // This PendingIntent can be used to cancel the worker
        val intent = WorkManager.getInstance(applicationContext).createCancelPendingIntent(getId())

        val progress: String = applicationContext.getString(R.string.bp_downloading_media)
        // An indeterminate, silent and ongoing notification that the user cannot swipe away while
        // the worker runs.
        val notification: Notification = NotificationCompat.Builder(applicationContext, notificationChannelId)
            .setContentTitle(progress)
            .setContentText(progress)
            .setTicker(progress)
            .setSilent(true)
            .setProgress(0, 0, true)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setOngoing(true) // Add the cancel action to the notification which can
            // be used to cancel the worker
            .addAction(
                R.drawable.ic_clear_cancel,
                cancel,
                intent
            )
            .build()
        // The data-sync foreground service type can be passed only from Android Q. The
        // notification id comes from the worker id's hash, so each run gets its own id.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(
                getId().hashCode(),
                notification,
                FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            ForegroundInfo(getId().hashCode(), notification)
        }
    }
}

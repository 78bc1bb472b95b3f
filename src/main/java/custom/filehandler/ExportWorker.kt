/*
 * Runs one export as a WorkManager job. It tries to become a foreground job with a cancelable
 * progress notification, then loads data, generates the export and saves it. On success it posts a
 * notification that can open or share the saved file. Subclasses supply the data handler,
 * generator and saver, and can override each open step. A failure at any stage calls onError with
 * that stage, then errorResult posts an error notification and ends the job as a failure.
 */
package custom.filehandler

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns

import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.parse.ParseException

import custom.filehandler.interfaces.ExportGenerator
import custom.filehandler.interfaces.FileSaver
import custom.filehandler.interfaces.UriDataHandler
import custom.filehandler.interfaces.WorkerDataTransfer

import java.util.NoSuchElementException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import se.weltalor.android.tyra.R

import timber.log.Timber

import util.ErrorUtils

/**
 * D is what dataHandler loads and generator consumes; its uri is passed to the saver as the save
 * target.
 */
abstract class ExportWorker<D : UriDataHandler>(
    val appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    /**
     * Posts the end and error notifications and owns the channel that createEndChannel sets up.
     */
    protected val notificationManager: NotificationManager =
        appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    open val notificationTAG: String = "ExportWorker"

    /**
     * toInt keeps only the low 32 bits of the millisecond clock, so the ID can be negative. It
     * serves as the foreground notification ID, the end or error notification ID, and the share
     * PendingIntent request code.
     */
    open val notificationID: Int = System.currentTimeMillis().toInt()

    abstract val dataHandler: WorkerDataTransfer<D>
    abstract val generator: ExportGenerator<D>
    abstract val saver: FileSaver

    /**
     * Each stage runs only if the one before it succeeded; the first failure returns at once, so
     * later stages never see partial results.
     */
    override suspend fun doWork(): Result =
        withContext(Dispatchers.IO) {
            // A failed foreground promotion is only logged, and the export then carries on as
            // ordinary background work.
            try {
                setForeground()
            } catch (e: Throwable) {
                Timber.e(e)
            }
            val data = try {
                getData()
            } catch (e: Exception) {
                onError(e, Stage.DATA)
                return@withContext errorResult(e)
            }
            try {
                // Generation switches to the Default dispatcher, while loading and saving stay on
                // IO.
                withContext(Dispatchers.Default) {
                    generateExport(data)
                }
            } catch (e: Exception) {
                onError(e, Stage.GENERATE)
                return@withContext errorResult(e)
            }
            val uri = try {
                // The saver gets the generator's saveTo as a callback to write the bytes. The name
                // pair is joined with a dot, so ("report", "pdf") becomes "report.pdf".
                saver.saveFile(appContext, data.uri,
                    getFileName().toList().joinToString(separator = "."), generator::saveTo)
            } catch (e: Exception) {
                onError(e, Stage.SAVE)
                return@withContext errorResult(e)
            }
            // uri may be null here; setEndNotification then shows the joined file name and adds no
            // open or share action.
            setEndNotification(uri, getFileName().toList().joinToString("."))
            return@withContext Result.success()
        }

    /**
     * Reads the job's inputData; any exception thrown here fails the job at Stage.DATA.
     */
    @Throws(ParseException::class)
    open suspend fun getData(): D {
        return dataHandler.loadData(inputData)
    }

    open suspend fun generateExport(data: D) {
        generator.generate(data)
    }

    open suspend fun getFileName(): Pair<String, String> {
        return generator.name
    }

    /**
     * Empty by default; it runs before the error notification and the failure result, so
     * subclasses can react to a failed stage.
     */
    open protected suspend fun onError(exception: Exception, stage: Stage) {
    }

    /**
     * Builds the progress notification; its cancel action fires WorkManager's cancel PendingIntent
     * for this worker's id.
     */
    open suspend fun setForeground() {
        val channelId = createEndChannel()

        // This PendingIntent can be used to cancel the worker
        val intent = WorkManager.getInstance(applicationContext)
            .createCancelPendingIntent(id)

        val notification = NotificationCompat.Builder(applicationContext, channelId)
            .setContentTitle(applicationContext.getString(R.string.app_name))
            .setContentText(applicationContext.getString(R.string.tyra_saving_one))
            .setOngoing(true)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            // Add the cancel action to the notification which can
            // be used to cancel the worker
            .addAction(
                R.drawable.ic_clear_cancel, applicationContext.getString(R.string.tyra_cancel),
                intent
            )
            .setSilent(true)
            .build()

        // From Android Q, the foreground info also declares the data sync service type.
        setForeground(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ForegroundInfo(notificationID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            } else {
                ForegroundInfo(notificationID, notification)
            }
        )
    }

    open fun setEndNotification(uri: Uri?, fileName: String) {
        val channelId = createEndChannel()
        // Prefers the display name the content provider reports for the saved file over the
        // generated name.
        val name = queryName(uri) ?: fileName
        val builder = NotificationCompat.Builder(applicationContext, channelId)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    applicationContext.resources,
                    R.drawable.handlogo_push_android
                )
            )
            .setContentTitle(applicationContext.getString(R.string.app_name))
            .setContentText(name)
            .setStyle(NotificationCompat.BigTextStyle().bigText(name))
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setAutoCancel(true)
        if (null != uri) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.setDataAndType(uri, generator.mimeType)
            // Setting flags replaces any earlier flags; the read grant added next lets the viewer
            // open the URI.
            intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // From M, the PendingIntent is created immutable; older versions get only
            // FLAG_UPDATE_CURRENT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                builder.setContentIntent(
                    PendingIntent.getActivity(
                        applicationContext, 0, intent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
            } else {
                builder.setContentIntent(
                    PendingIntent.getActivity(
                        applicationContext, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
            }
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = generator.mimeType
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            shareIntent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Using notificationID as the request code keeps each worker's share PendingIntent
                // apart. Chooser intents that differ only in extras would otherwise match, and
                // FLAG_UPDATE_CURRENT would overwrite one with another.
                builder.addAction(
                    R.drawable.icon_share,
                    appContext.getString(R.string.tyra_share),
                    PendingIntent.getActivity(
                        applicationContext, notificationID, Intent.createChooser(shareIntent, name),
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
            } else {
                builder.addAction(
                    R.drawable.icon_share,
                    appContext.getString(R.string.tyra_share),
                    PendingIntent.getActivity(
                        applicationContext, notificationID, Intent.createChooser(shareIntent, name),
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
            }
        }
        // Posted under notificationTAG and notificationID; the error notification uses the same
        // pair.
        notificationManager.notify(notificationTAG, notificationID, builder.build())
    }

    open fun setErrorNotification(exception: Exception) {
        val channelId = createEndChannel()
        // Only ParseException and NoSuchElementException get specific text; every other exception
        // gets the generic message from ErrorUtils with a null cause.
        val errorString = when (exception) {
            is ParseException -> ErrorUtils.getErrorMsg(appContext, exception)
            is NoSuchElementException -> appContext.getString(R.string.tyra_items_missing)
            else -> ErrorUtils.getErrorMsg(appContext, null)
        }
        val notification = NotificationCompat.Builder(applicationContext, channelId)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    applicationContext.resources,
                    R.drawable.handlogo_push_android
                )
            )
            .setContentTitle(applicationContext.getString(R.string.app_name))
            .setStyle(NotificationCompat.BigTextStyle().bigText(errorString))
            .setSmallIcon(android.R.drawable.stat_notify_error)
            .build()

        notificationManager.notify(notificationTAG, notificationID, notification)
    }

    /**
     * Safe to call repeatedly: an existing channel is reused as is. Before Android O no channel is
     * created, but the id is still returned for the builder.
     */
    protected fun createEndChannel(): String {
        val channelId = "push_notification_channel"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (null != notificationManager.getNotificationChannel(channelId)) {
                return channelId
            }
            // The user-visible name of the channel.
            val name = applicationContext.getString(R.string.app_name)

            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(channelId, name, importance)

            // Configure the notification channel.
            mChannel.enableLights(false)
            mChannel.enableVibration(true)
            // The channel's notifications are hidden on the lock screen.
            mChannel.lockscreenVisibility = Notification.VISIBILITY_SECRET
            notificationManager.createNotificationChannel(mChannel)
        }
        return channelId
    }

    /**
     * Returns null for a null URI, or when the provider returns no cursor, no row or no name
     * column.
     */
    protected fun queryName(uri: Uri?): String? {
        if (uri == null) {
            return null
        }
        val returnCursor = appContext.contentResolver.query(uri, null, null, null, null)
        // A row must be selected before getString, and getColumnIndex returns -1 when the column
        // is absent, so both are checked.
        val hasRow = returnCursor?.moveToFirst() == true
        val nameIndex = returnCursor?.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        val name = nameIndex?.takeIf { hasRow && it >= 0 }?.let { returnCursor?.getString(it) }
        // The cursor is closed after the name is read.
        returnCursor?.close()
        return name
    }

    enum class Stage {
        DATA, GENERATE, SAVE
    }

    /**
     * The failure output data holds the exception's localized message under the key "Error", and
     * this may be null.
     */
    private fun errorResult(e: Exception): Result {
        Timber.e(e)
        setErrorNotification(e)
        return Result.failure(workDataOf("Error" to e.localizedMessage))
    }
}

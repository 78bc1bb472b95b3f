/*
 * Runs one media upload as a WorkManager job, shown as a silent, ongoing upload notification with
 * a cancel action. doWork rebuilds the item from the input data, resolves a user role and uploads
 * through the repository. On success it releases the persisted read permission on the source URI
 * and adds the new object id to any ids already in the input. On failure it asks for a retry until
 * the attempt limit, then shows an error notification.
 */
package documentation.usecase

import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.parse.ParseObject
import documentation.models.UploadMediaItem
import kotlinx.coroutines.flow.first
import model.UserRole
import se.weltalor.android.tyra.R
import timber.log.Timber
import user_role.RealmController
import util.ErrorUtils
import util.ParseResponse
import util.createLocalNotificationAndPush
import util.createNotification
import util.fetchAsNeeded

/**
 * runAttemptCount starts at 0, so counts 0 through 4 return retry and the sixth run, at count 5,
 * fails.
 */
private const val MAX_RETRIES = 4

class SaveMediaItemWorker(
    appContext: Context, params: WorkerParameters
) : CoroutineWorker(appContext, params) {
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val cancelIntent = WorkManager.getInstance(applicationContext).createCancelPendingIntent(id)
        val notification =
            createNotification(applicationContext) {
                setContentTitle(applicationContext.getString(R.string.app_name))
                setContentText(applicationContext.getString(R.string.upload_media_uploading))
                setOngoing(true)
                setSmallIcon(android.R.drawable.stat_sys_upload)
                addAction(
                    R.drawable.ic_clear_cancel, applicationContext.getString(R.string.tyra_cancel), cancelIntent
                )
                setSilent(true)
            }
        // The service-type argument is passed only on Q and later; older releases use the
        // two-argument constructor.
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            ForegroundInfo(5465432, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            ForegroundInfo(5465432, notification)
        }
    }

    override suspend fun doWork(): Result {
        try {
            // If the job cannot be promoted to the foreground, the exception is only logged and
            // the upload still runs.
            setForeground(getForegroundInfo())
        } catch (e: Exception) {
            Timber.d(e)
        }
        val mediaItem = UploadMediaItem(inputData)
        val response = UploadBlogPortRepository.uploadMedia(applicationContext, mediaItem, getUserRole())
        if (response is ParseResponse.Success) {
            val objectId = response.result.objectId
            try {
                // The uploaded file no longer needs the persisted read permission
                if (applicationContext.contentResolver.persistedUriPermissions.map { it.uri }
                        .contains(mediaItem.uri)) {
                    applicationContext.contentResolver.releasePersistableUriPermission(
                        mediaItem.uri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
            return Result.success(getResultData(objectId))
        } else {
            if (runAttemptCount <= MAX_RETRIES) {
                return Result.retry()
            }
            // Responses that are neither Success nor Failure end in failure without a
            // notification.
            if (response is ParseResponse.Failure) {
                Timber.e(response.exception)
                createLocalNotificationAndPush(applicationContext) {
                    setSmallIcon(R.drawable.noti_icon_tyra_hand)
                    setContentTitle(ErrorUtils.getErrorMsg(applicationContext, response.exception))
                    setAutoCancel(true)
                }
            }
            return Result.failure()
        }
    }

    /**
     * Appends the new id to the incoming list, so chained workers collect ids; input ["a","b"]
     * with "c" gives ["a","b","c"], and null entries are dropped.
     */
    private fun getResultData(mediaObjectId: String): Data {
        val mediaObjectIds = inputData.getStringArray("mediaObjectId").orEmpty()
            .filterIsInstance<String>().toTypedArray()
        val outputData = workDataOf(
            "mediaObjectId" to mediaObjectIds.plus(mediaObjectId)
        )
        return outputData
    }

    /**
     * An input id becomes a pointer object fetched as needed; without one, the first value of the
     * current-role flow is awaited.
     */
    private suspend fun getUserRole(): UserRole {
        return inputData.getString("userrole_id")?.let { userRoleId ->
            val parseUserRole = ParseObject.createWithoutData(UserRole::class.java, userRoleId)
            parseUserRole.fetchAsNeeded()
        } ?: RealmController.currentUserRoleFlow.first()
    }
}

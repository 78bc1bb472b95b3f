/*
 * Runs under WorkManager as a foreground job that makes a thumbnail from a video, compresses the
 * video, and uploads the compressed file with that thumbnail. On success it returns the new media
 * object id added to any ids already in its input. A failure at any stage retries on the first two
 * runs and fails the work after that. Thumbnail and compression failures then post a notification,
 * and so do upload Failure responses. The input Data supplies the UploadMediaItem, an optional
 * user role id and earlier media ids.
 */
package documentation.usecase

import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.parse.ParseException
import documentation.models.UploadMediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.withContext
import model.UserRole
import se.weltalor.android.tyra.R
import timber.log.Timber
import user_role.RealmController
import util.ErrorUtils
import util.ParseResponse
import util.createLocalNotificationAndPush
import util.createNotification
import util.fetchAsNeeded
import util.getScaledVideoBitmap

private const val MAX_RETRIES = 1

class CompressAndSaveVideoWorker(appContext: Context, params: WorkerParameters)
    : CoroutineWorker(appContext, params) {
    /**
     * Builds the ongoing, silent, indeterminate notification shown while the worker is in the
     * foreground, with a cancel action backed by WorkManager's cancel PendingIntent for this
     * worker's id.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val id = id

        // This PendingIntent can be used to cancel the worker
        val intent = WorkManager.getInstance(applicationContext).createCancelPendingIntent(id)

        return createNotification(applicationContext) {
            setContentTitle(applicationContext.getString(R.string.app_name))
            setContentText(applicationContext.getString(R.string.upload_video_uploading))
            setOngoing(true)
            setProgress(0, 0, true)
            setSmallIcon(android.R.drawable.stat_sys_upload)
            addAction(R.drawable.ic_clear_cancel,
                    applicationContext.getString(R.string.tyra_cancel), intent)
            setSilent(true)
        }.run {
            // From Android Q on, the foreground info also declares the data-sync service type;
            // both branches use the same notification id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ForegroundInfo(5465432, this,
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            } else {
                ForegroundInfo(5465432, this)
            }
        }
    }

    override suspend fun doWork(): Result {
        try {
            // Going to the foreground is best-effort: if it throws, the error is only logged and
            // the work goes on.
            val foregroundInfo = getForegroundInfo()
            setForeground(foregroundInfo)
        } catch (e: Exception) {
            Timber.d(e)
        }

        // All steps run on the IO dispatcher because they read files, query the content resolver
        // and upload.
        return withContext(Dispatchers.IO) {

            val uploadMediaItem = UploadMediaItem(inputData)
            val uri = uploadMediaItem.uri

            // check video
            val bitmap = uri.getScaledVideoBitmap(applicationContext, 0, 600, 600) // create thumbnail with low quality
            // runAttemptCount is zero on the first run, so a missing thumbnail retries on runs 0
            // and 1 and fails from run 2 on.
            if (bitmap == null && runAttemptCount <= 1) {
                return@withContext Result.retry()
            } else if (bitmap == null) {
                createLocalNotificationAndPush(applicationContext) {
                    setSmallIcon(R.drawable.noti_icon_tyra_hand)
                    setContentTitle("${ErrorUtils.getErrorMsg(applicationContext, null)} (T)")
                    setAutoCancel(true)
                }
                return@withContext Result.failure()
            }

            // compress video in place
            val videoCompression = VideoCompression(applicationContext, uploadMediaItem.uri)
            val result = try {
                // Only the last status emitted by the compression flow is used, so progress values
                // are skipped.
                videoCompression.compress().last()
            } catch (e: Exception) {
                // ensureActive rethrows if the worker was stopped, so cancellation is not reported
                // as a compression failure.
                ensureActive()
                ComposeStatus.Failed(e)
            }
            // Only Failed stops the work here; every other final status goes on to the upload.
            if (result is ComposeStatus.Completed) {
                // pass
            } else if (result is ComposeStatus.Failed) {
                if (runAttemptCount <= 1)
                    return@withContext Result.retry()
                else {
                    createLocalNotificationAndPush(applicationContext) {
                        setSmallIcon(R.drawable.noti_icon_tyra_hand)
                        setContentTitle(ErrorUtils.getErrorMsg(applicationContext,
                                result.exception as? ParseException))
                        setAutoCancel(true)
                    }

                    Timber.e(result.exception)
                    return@withContext Result.failure()
                }
            }

            // The upload uses the compressed destination file, with its path and byte length
            // copied into the item.
            val compressedPath = videoCompression.destFile.absolutePath
            val compressedUploadMediaItem = uploadMediaItem.copy(
                    uriPath = compressedPath, fileSize = videoCompression.destFile.length())

            // save
            val userRole = getUserRole()
            when (val uploadResult = UploadBlogPortRepository.uploadMedia(applicationContext,
                    compressedUploadMediaItem, userRole, videoThumbnail = bitmap, skipVideoCompression = true)) {
                is ParseResponse.Success -> {
                    val mediaObjectId = uploadResult.result.objectId

                    // try to release uri permission
                    try {
                        // Read permission is released only when the compressed item's uri is among
                        // the persisted grants; any error here is logged and does not fail the
                        // work.
                        val persistedUris = applicationContext.contentResolver.persistedUriPermissions
                                .map { it.uri }
                        if (persistedUris.contains(compressedUploadMediaItem.uri)) {
                            applicationContext.contentResolver.releasePersistableUriPermission(
                                    compressedUploadMediaItem.uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                    } catch (e: Exception) {
                        Timber.e(e)
                    }

                    // The success output carries every media id gathered so far.
                    return@withContext Result.success(getResultData(mediaObjectId))
                }
                else -> {
                    // Non-success responses retry on runs 0 and 1; after that the work fails, and
                    // only a Failure response is logged and notified.
                    if (runAttemptCount > 1) {
                        if (uploadResult is ParseResponse.Failure) {
                            Timber.e(uploadResult.exception)
                            createLocalNotificationAndPush(applicationContext) {
                                setSmallIcon(R.drawable.noti_icon_tyra_hand)
                                setContentTitle(ErrorUtils.getErrorMsg(applicationContext, uploadResult.exception))
                                setAutoCancel(true)
                            }
                        }
                        return@withContext Result.failure()
                    }
                }
            }

            // Reached only when the upload did not succeed and runAttemptCount is at most 1.
            Result.retry()
        }
    }

    /**
     * Appends the new id to any mediaObjectId array in the input data, dropping null entries; for
     * example, input [a, b] with new id c gives [a, b, c].
     */
    fun getResultData(mediaObjectId: String) = workDataOf("mediaObjectId" to
            inputData.getStringArray("mediaObjectId")
                    .orEmpty()
                    .filterIsInstance<String>()
                    .toTypedArray() + mediaObjectId)

    /**
     * Uses userrole_id from the input data to make a role pointer resolved with fetchAsNeeded; if
     * the id is absent, it suspends until the current role flow emits its first value.
     */
    suspend fun getUserRole(): UserRole {
        val roleId = inputData.getString("userrole_id")
        val userRole = roleId?.let {
            UserRole.createWithoutData(UserRole::class.java, it)
                    .fetchAsNeeded()
        }

        return userRole
                ?: RealmController.currentUserRoleFlow.first()
    }
}

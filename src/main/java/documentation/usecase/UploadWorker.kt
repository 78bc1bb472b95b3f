/*
 * Runs the last step of the upload chain as a foreground job that shows a cancel action. It reads
 * the user role and the upload item from its input data, uploads them through
 * UploadBlogPortRepository, and posts a notification for the outcome. It returns success with the
 * created ids, a retry, or a failure.
 */
package documentation.usecase

import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.parse.GetCallback
import com.parse.ParseException
import com.parse.ParseObject
import documentation.models.UploadItem
import enums.BlogDocType
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.first
import model.BlogDoc
import model.Media
import model.UserRole
import se.weltalor.android.tyra.R
import timber.log.Timber
import user_role.RealmController
import util.ErrorUtils
import util.ParseResponse
import util.createLocalNotificationAndPush
import util.createNotification

private const val MAX_RETRIES = 5

class UploadWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {

    /**
     * The cancel action cancels this work by its id. Because the notification id equals
     * UPLOAD_NOTIFICATION_ID's value, later updates replace this notification instead of adding
     * another.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val cancel = WorkManager.getInstance(applicationContext).createCancelPendingIntent(id)
        val notification = createNotification(applicationContext) {
            setContentTitle(applicationContext.getString(R.string.app_name))
            setContentText(applicationContext.getString(R.string.upload_blog_uploading))
            setOngoing(true)
            setSmallIcon(android.R.drawable.stat_sys_download)
            addAction(R.drawable.ic_clear_cancel, applicationContext.getString(R.string.tyra_cancel), cancel)
            setSilent(true)
        }
        // From Android Q on, a foreground service type must be given, so data sync is declared
        // there.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            ForegroundInfo(5465432, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        else
            ForegroundInfo(5465432, notification)
    }

    override suspend fun doWork(): Result {
        // setForeground can throw, for example when the system refuses a foreground start from the
        // background. The error is only logged, and the upload continues as ordinary background
        // work.
        try {
            setForeground(getForegroundInfo())
        } catch (e: Exception) {
            Timber.d(e)
        }
        return coroutineScope {
            // The user role and the item are resolved at the same time and awaited only when the
            // upload call needs them.
            var userRole = async { getUserRole() }
            val blogDoc = async { UploadItem.from(inputData) }
            val media = try {
                // A missing "mediaObjectId" array gives an empty list. createWithoutData builds
                // unfetched pointers from the ids.
                inputData.getStringArray("mediaObjectId").orEmpty().map { ParseObject.createWithoutData(Media::class.java, it) }
            } catch (e: Exception) {
                // If the worker was cancelled, this rethrows the cancellation, so a stopped job is
                // not reported to the user as an error.
                ensureActive()
                Timber.e(e)
                createLocalNotificationAndPush(applicationContext) {
                    setSmallIcon(R.drawable.noti_icon_tyra_hand)
                    setContentTitle(
                        ErrorUtils.getErrorMsg(
                            applicationContext,
                            e as? ParseException
                        )
                    )
                    setAutoCancel(true)
                }
                return@coroutineScope Result.failure()
            }

            val uploadResult = try {
                // If the item cannot be rebuilt from the input, the work fails without a retry and
                // without a notification.
                UploadBlogPortRepository.uploadItem(userRole.await(), blogDoc.await() ?: return@coroutineScope Result.failure(), media)
            } catch (e: Exception) {
                ensureActive()
                // Non-Parse exceptions are wrapped, so every error reaches the retry logic as a
                // ParseResponse.Failure.
                ParseResponse.Failure(e as? ParseException ?: ParseException(e))
            }


            return@coroutineScope when (uploadResult) {
                is ParseResponse.Success<List<BlogDoc>> -> {
                    // Picks the notification label in this order: a single draft, then all PORT,
                    // then all BLOGG, then a mixed label. For example, [PORT, BLOGG] gets the
                    // mixed label. An empty list passes all() and gets the port label.
                    val label = (uploadResult.result.singleOrNull()?.draft == true)
                                    .takeIf { it }
                                    ?.let { R.string.upload_draft_uploaded }
                            ?: uploadResult.result.all { it.docType == BlogDocType.PORT }
                                    .takeIf { it }
                                    ?.let { R.string.upload_port_uploaded }
                            ?: uploadResult.result.all { it.docType == BlogDocType.BLOGG }
                                    .takeIf { it }
                                    ?.let { R.string.upload_blog_uploaded }
                            ?: R.string.uploaded_blog_port_uploaded

                    createLocalNotificationAndPush(applicationContext) {
                        // Tell the user the upload is done
                        setContentTitle(applicationContext.getString(label))
                        setContentText(applicationContext.getString(R.string.uploaded_completed))
                        setSmallIcon(R.drawable.noti_icon_tyra_hand)
                    }

                    // "ids" holds the objectIds of the uploaded documents in result order.
                    Result.success(
                        workDataOf(
                            "done" to true,
                            "ids" to uploadResult.result.map { it.objectId }.toTypedArray()
                        )
                    )
                }
                is ParseResponse.Failure -> if (runAttemptCount < 5) {
                    Result.retry()
                } else {
                    createLocalNotificationAndPush(applicationContext) {
                        setSmallIcon(R.drawable.noti_icon_tyra_hand)
                        setContentTitle(
                            ErrorUtils.getErrorMsg(
                                applicationContext,
                                uploadResult.exception
                            )
                        )
                        setAutoCancel(true)
                    }
                    Result.failure()
                }
                else -> Result.retry()
            }
        }
    }

    /**
     * With an id, this fetches the role in the background and resumes with either the result or
     * the callback's exception. Without an id, it suspends until the current user role flow emits
     * its first value.
     */
    private suspend fun getUserRole() = inputData.getString("userrole_id")?.let { userRoleId ->
        suspendCoroutine<UserRole> { continuation ->
            UserRole.createWithoutData(UserRole::class.java, userRoleId)
                .fetchIfNeededInBackground(GetCallback<UserRole> { result, e ->
                    if (e == null) continuation.resume(result) else continuation.resumeWithException(e)
                })
        }
    } ?: RealmController.currentUserRoleFlow.first()

}

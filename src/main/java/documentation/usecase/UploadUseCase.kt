/*
 * Validates an upload item and enqueues its upload as one WorkManager chain under a single unique
 * name. Each UploadMediaItem gets its own worker: video is compressed and saved, while image and
 * audio are saved. The chain runs these workers in list order and ends with an UploadWorker that
 * carries the item's serialized data. start returns a flow of the WorkInfos under that unique
 * name, so callers can watch the whole chain. checkIfValid is a separate check for callers to run
 * before start.
 */
package documentation.usecase

import android.content.Context
import android.os.Build

import androidx.lifecycle.asFlow
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest

import com.parse.ParseException

import documentation.models.MediaFormat
import documentation.models.UploadItem
import documentation.models.UploadMediaItem

import java.time.Duration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

import live_data.SnackBarLiveData

import model.BPDocument
import model.UserRole

/**
 * Input key for the user role's objectId. UploadWorker reads the same string as a literal.
 */
const val USER_ROLE_ID = "userrole_id"
/**
 * UploadWorker passes the same number as a literal for its foreground notification.
 */
const val UPLOAD_NOTIFICATION_ID = 5465432
/**
 * Shared by both enqueue paths and by the status flow. With APPEND_OR_REPLACE, a new chain is
 * appended after pending work under this name, or replaces it if that work failed or was
 * cancelled.
 */
const val UPLOAD_WORKER_NAME = "upload_worker_unique"

class UploadUseCase(
    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
    val context: Context,
    val userRole: UserRole,
    val uploadItem: UploadItem
) {

    /**
     * Assumes uploadItem is a BPDocument, since the cast throws otherwise. The video limit is
     * maxVideoLength in seconds, so 90 gives a maximum of 1 minute 30 seconds.
     */
    fun checkIfValid(snackbar: SnackBarLiveData): Boolean {
        //TODO should not be able to handle other classes
        val document = uploadItem as BPDocument
        val result = document.isValid(
            maxDuration = Duration.ofSeconds(userRole.schoolSubClass.maxVideoLength.toLong())
        )
        result.onFailure {
            // Failures that are not ParseExceptions reach the snackbar as null.
            snackbar.showError(it as? ParseException)
        }
        return result.isSuccess
    }

    /**
     * Every request in the chain requires a connected network, so nothing runs while offline.
     */
    suspend fun start(): Flow<List<WorkInfo>> {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val workers = getMediaItemWorkers(constraints)
        val workManager = WorkManager.getInstance(context)
        // With no media items, the chain is just the final upload worker.
        if (workers.isEmpty()) {
            val work = uploadWorkerRequest(constraints)
            workManager.enqueueUniqueWork(
                UPLOAD_WORKER_NAME,
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                work
            )
        } else {
            // then() returns a new continuation rather than changing the old one, so each result
            // must be reassigned or that link is lost. For media m1 and m2 the chain is m1, then
            // m2, then upload. By WorkManager rules, a failed link fails everything after it.
            var continuation =
                workManager
                    .beginUniqueWork(
                        UPLOAD_WORKER_NAME,
                        ExistingWorkPolicy.APPEND_OR_REPLACE,
                        workers.first()
                    )
            workers.drop(1).forEach {
                continuation = continuation.then(it)
            }
            continuation = continuation.then(
                uploadWorkerRequest(constraints)
            )

            continuation.enqueue()
        }

        // The flow is cold and starts observing only when collected. Because the LiveData covers
        // every request under the unique name, earlier appended chains also appear in each list.
        return flow {
            workManager.getWorkInfosForUniqueWorkLiveData(UPLOAD_WORKER_NAME).asFlow().let {
                emitAll(it)
            }
        }
    }

    private suspend fun uploadWorkerRequest(
        constraints: Constraints
    ): OneTimeWorkRequest {
        // Data.Builder.build() throws if the serialized data exceeds Data.MAX_DATA_BYTES, so the
        // item's saved data must stay small.
        val data = Data.Builder()
            .putString(USER_ROLE_ID, userRole.objectId)
            .also {
                uploadItem.saveOnData(context, it)
            }
            .build()

        return OneTimeWorkRequest.Builder(UploadWorker::class.java)
            .setInputData(data)
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .setConstraints(
                constraints
            ).build()
    }


    /**
     * Media entries that are not UploadMediaItem get no worker and are skipped.
     */
    private fun getMediaItemWorkers(
        constraints: Constraints
    ) = uploadItem.media.filterIsInstance<UploadMediaItem>().map {
        val request = when (it.type) {
            MediaFormat.Video -> {
                OneTimeWorkRequest.Builder(CompressAndSaveVideoWorker::class.java)
            }
            MediaFormat.Image, MediaFormat.Audio -> {
                OneTimeWorkRequest.Builder(SaveMediaItemWorker::class.java)
            }
        }

        // WorkRequest.MIN_BACKOFF_MILLIS is 10 seconds, so linear backoff retries after 10, 20, 30
        // seconds and so on.
        val error = Duration.ofMillis(
            WorkRequest.MIN_BACKOFF_MILLIS
        )

        request
            .setInputData(
                it.asData(
                    Data.Builder()
                        .putString(USER_ROLE_ID, userRole.objectId)
                )
            )
            .setConstraints(constraints)
            .also { builder ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder.setBackoffCriteria(BackoffPolicy.LINEAR, error)
                }


            }
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .build()
    }

}

/*
 * Wraps Parse SDK background calls in coroutines for download-center jobs: a one-shot query for a
 * user's live, unarchived jobs, a flow that re-fetches a single job until it reaches a status, and
 * two cloud-function calls. No state is shared between the methods, since each builds its own
 * query or object. Query and polling failures come back as ParseResponse.Failure, while the two
 * cloud calls log errors and return normally.
 */
package settings.screens.downloadcenter

import com.parse.FindCallback
import com.parse.FunctionCallback
import com.parse.GetCallback
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery

import java.util.Date

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import model.FileJob
import model.User

import timber.log.Timber

import util.ParseResponse
import util.callCloudFunction

class FileJobRepository {
    /**
     * Get all the [FileJob]s of the given [User] that haven't expired
     * and haven't been archived.
     */
    suspend fun getUsersFiles(user: User): ParseResponse<List<FileJob>> {
        val query = ParseQuery.getQuery(FileJob::class.java)
        query.whereEqualTo("user", user)
        // The cutoff is the current time when the query is built, and a job whose ttl equals that
        // instant still matches.
        query.whereGreaterThanOrEqualTo("ttl", Date())
        query.whereDoesNotExist("archive_state")
        // Cancelling the caller's coroutine cancels the Parse query. Errors resume as Failure
        // rather than throwing, so callers must check the response type.
        return suspendCancellableCoroutine<ParseResponse<List<FileJob>>> { continuation ->
            continuation.invokeOnCancellation { query.cancel() }
            query.findInBackground(FindCallback<FileJob> { objects, e ->
                if (e == null) {
                    continuation.resume(ParseResponse.Success(objects))
                } else {
                    continuation.resume(ParseResponse.Failure(e))
                }
            })
        }
    }

    /**
     * Fetches the job and emits it until it reaches [status], waiting [interval]
     * between fetches. A failed fetch emits a failure and ends the flow.
     */
    fun pollFileJobUntilStatus(
        fileJobId: String,
        status: FileJob.STATUS = FileJob.STATUS.COMPLETE,
        interval: Duration = 1.seconds
    ): Flow<ParseResponse<FileJob>> {
        return flow {
            // This is a pointer holding only the id, and every fetch refreshes this same instance,
            // so each Success emits the same object.
            val job = ParseObject.createWithoutData(
                FileJob::class.java,
                fileJobId
            )
            while (true) {
                try {
                    // suspendCoroutine ignores cancellation, so a cancelled collector still waits
                    // for the fetch callback before anything rethrows.
                    suspendCoroutine<FileJob> { continuation ->
                        job.fetchInBackground(GetCallback<FileJob> { fetched, e ->
                            if (e == null) {
                                continuation.resume(fetched)
                            } else {
                                continuation.resumeWithException(e)
                            }
                        })
                    }
                } catch (e: Exception) {
                    // This rethrows if the collector was cancelled, so a cancellation is never
                    // emitted as a fetch failure.
                    currentCoroutineContext().ensureActive()
                    // Non-Parse exceptions are wrapped, so the Failure always carries a
                    // ParseException.
                    emit(ParseResponse.Failure((e as? ParseException) ?: ParseException(e)))
                    return@flow
                }
                emit(ParseResponse.Success(job))
                // For example, two fetches with another status followed by one with COMPLETE give
                // three Success emissions with two 1-second waits between them.
                if (job.status == status) {
                    break
                }
                delay(interval)
            }
        }
    }

    suspend fun setOpenedStatus(fileBucket: FileJob) {
        try {
            val map = mapOf("fileJobObjectId" to fileBucket.objectId)
            // Any error is only logged, so the caller cannot tell whether the status was changed.
            callCloudFunction("setStatusToOpenedInFileJob", map)
        } catch(e: Exception) {
            Timber.e(e)
        }
    }

    suspend fun askForPush(fileBucketId: String) {
        try {
            val map = hashMapOf("fileJobObjectId" to fileBucketId)
            // The function's result is discarded, and a failure resumes by throwing into the catch
            // below, where it is logged and swallowed.
            suspendCancellableCoroutine<Any> { continuation ->
                ParseCloud.callFunctionInBackground(
                    "enableProclaimInFileJob",
                    map,
                    FunctionCallback<Any> { result, e ->
                        if (e == null) {
                            continuation.resume(result)
                        } else {
                            continuation.resumeWithException(e)
                        }
                    }
                )
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}

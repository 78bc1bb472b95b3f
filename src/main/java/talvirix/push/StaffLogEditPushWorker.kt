/*
 * Runs as deferred background work that sends one edit push for a school's staff logs, bridging
 * the callback-based PushHelper into a coroutine. The companion's getData packs the school
 * identifiers, recipient user IDs and sender ID into WorkManager input. doWork unpacks them and
 * builds the recipient filter and payload with getInstallationsParams and getPushQuery. On success
 * it calls StaffLogPushHelper.clearEditPush; otherwise it asks WorkManager to retry.
 */
package talvirix.push

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.UserRole
import push.PushHelper
import timber.log.Timber
import util.getSchoolName

/**
 * Sends a single push about edited staff logs to the users collected for a school.
 * On success the collected users of that school are cleared, on failure the work is retried.
 */
class StaffLogEditPushWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {

    companion object {
        private const val SCHOOL_IDS = "school_ids_name_dis"
        private const val USER_IDS = "user_ids"
        private const val CURRENT_USER_ID = "current_user_id"

        /**
         * The school array is positional: index 0 is the pointer's objectId, 1 is the school and 2
         * is its display name, and doWork reads it in that order. User IDs are deduplicated, so
         * [A, B, B, C] is stored as [A, B, C].
         */
        fun getData(context: Context, currentUserRole: UserRole, userIds: List<String>): Data {
            return workDataOf(
                    SCHOOL_IDS to arrayOf(currentUserRole.schoolPointer.objectId, currentUserRole.school,
                            getSchoolName(context, currentUserRole.school, true)),
                    USER_IDS to userIds.distinct().toTypedArray(),
                    CURRENT_USER_ID to currentUserRole.user.objectId
            )
        }
    }

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            // The !! reads throw if the input was not built by getData.
            val schoolNames = inputData.getStringArray(SCHOOL_IDS)!!

            val schoolId = schoolNames[0]
            val school = schoolNames[1]
            val schoolDisplayName = schoolNames[2]
            val userIds = inputData.getStringArray(USER_IDS)!!.toList()
            val currentUserId = inputData.getString(CURRENT_USER_ID)!!

            val params = hashMapOf<String, Any?>("array" to getInstallationsParams(currentUserId, school, edit = true, userIds = userIds),
                    "pushData" to getPushQuery(schoolId, school, schoolDisplayName, true))

            // suspendCoroutine holds the worker until the push callback resumes it, once with
            // success or once with retry.
            return@withContext suspendCoroutine { cont ->
                PushHelper.sendPushInBackground(params) { e, _ ->
                    if (e == null) {
                        StaffLogPushHelper.clearEditPush(schoolId)
                        cont.resume(Result.success())
                    } else {
                        Timber.e("ERROR: %s %s", e.code, e.message)
                        cont.resume(Result.retry())
                    }
                }
            }
        }
    }
}

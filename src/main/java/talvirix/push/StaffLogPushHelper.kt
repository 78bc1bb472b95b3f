/*
 * Schedules and sends staff check-in, check-out and edit pushes. Check pushes are sent at once for
 * each log. Edit pushes are collected in an in-memory map from school to edited user IDs and
 * handed to StaffLogEditPushWorker as delayed unique work, which calls clearEditPush after a
 * successful send.
 */
package talvirix.push

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import model.StaffLog
import model.UserRole
import push.PushHelper
import timber.log.Timber
import util.DateTimeFormatters
import util.getSchoolName

object StaffLogPushHelper {

    /**
     * Keys of localized strings that getPushQuery passes on as the push title and common-from IDs.
     */
    const val PUSH_COMMON_FROM_USER = "PUSH_COMMON_FROM_USER"
    const val PUSH_STAFF_SELF_CHECK_IN_TITLE_2 = "PUSH_STAFF_SELF_CHECK_IN_TITLE_2"
    const val PUSH_STAFF_SELF_CHECK_OUT_TITLE_2 = "PUSH_STAFF_SELF_CHECK_OUT_TITLE_2"
    const val PUSH_STAFF_CHECK_IN_TITLE_2 = "PUSH_STAFF_CHECK_IN_TITLE_2"
    const val PUSH_STAFF_CHECK_OUT_TITLE_2 = "PUSH_STAFF_CHECK_OUT_TITLE_2"
    const val PUSH_STAFF_CHECK_EDIT_TITLE = "PUSH_STAFF_CHECK_EDIT_TITLE"
    /**
     * PUSH_CHECKING and PUSH_CHECKING_EDIT name the user push settings filtered on in
     * getInstallationsParams; the FROM_ values are the push types.
     */
    const val PUSH_CHECKING = "staff_check_push"
    const val FROM_STAFFLOG_OVERVIEW = "staff_check"
    const val PUSH_CHECKING_EDIT = "staff_check_edit_push"
    const val FROM_STAFFLOG_EDIT = "staff_check_edit"
    /** School to user IDs */
    private var editedUsers = mutableMapOf<String, List<String>>()

    /**
     * Edit pushes only run while a network connection is available.
     */
    private val editPushWorkConstraints by lazy { Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build() }

    fun sendPushForStaffCheckingEditDelayed(context: Context, currentUserRole: UserRole, logs: List<StaffLog>) {
        if (logs.isEmpty()) return
        val schoolId = currentUserRole.schoolSubClass.objectId
        // IDs accumulate across calls until cleared, duplicates included; getData removes the
        // duplicates when it builds the worker input.
        val userIds = editedUsers.getOrDefault(schoolId, emptyList())
        editedUsers[schoolId] = userIds + logs.map { it.user.objectId }
        val data = StaffLogEditPushWorker.getData(context, currentUserRole, editedUsers.getOrDefault(schoolId, emptyList()))
        val request = OneTimeWorkRequestBuilder<StaffLogEditPushWorker>()
                .setInputData(data)
                .setInitialDelay(5, TimeUnit.MINUTES)
                .setConstraints(editPushWorkConstraints)
                .build()
        // REPLACE cancels any pending request for this school and starts a new five-minute delay
        // with the grown list. Edits at minute 0 and minute 3 therefore lead to one push near
        // minute 8 that covers the users of both.
        WorkManager.getInstance(context).beginUniqueWork("staff_log_edit_push_work_$schoolId", ExistingWorkPolicy.REPLACE, request).enqueue()
    }

    fun clearEditPush(schoolId: String) {
        editedUsers[schoolId] = emptyList()
    }

    fun sendPushForStaffChecking(context: Context, currentUserRole: UserRole, log: StaffLog) {
        val currentUserId = currentUserRole.user.objectId
        val school = currentUserRole.school
        val schoolKey = currentUserRole.schoolPointer.objectId
        val schoolName = getSchoolName(context, currentUserRole.school)


        val params = hashMapOf<String, Any?>("array" to getInstallationsParams(currentUserId, school, edit = false),
                "pushData" to getPushQuery(schoolKey, school, schoolName, false,
                        log.objectId, log.isCheckedIn, log.user.fullName, log.actualTimeStamp.format(DateTimeFormatters.time),
                        currentUserRole.user.fullName, currentUserRole.user.objectId == log.user.objectId))

        // Sent fire-and-forget: failures are only logged and not retried.
        PushHelper.sendPushInBackground(params) { e, _ ->
            if (e == null) {
                Timber.v("WENT WELL")
            } else {
                Timber.v("ERROR: %s %s", e.code, e.message)
            }
        }

    }

}

/*
 * Saves a check-in or check-out log for one staff member, performed by the current role's user at
 * its school, then updates the overview. A failure reloads the data and shows a duplicate dialog
 * or an error, while a success sends a push and merges the new log.
 */
package talvirix.screens.overview

import android.content.Context
import com.parse.ParseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import talvirix.model.StaffCheckData
import user_role.RealmController
import util.ParseResponse
import util.getCurrentUserRole
import util.isDeviceTimeAuto

suspend fun StaffLogsOverviewViewModel.saveStaffLog(
    data: StaffCheckData,
    checkIn: Boolean,
    note: String?,
    context: Context
) {
    val role = withContext(Dispatchers.IO) {
        RealmController.getCurrentUserRole(context, destType)
    }
    // previousLogs is passed only when data.hasLog is true, and a server timing check is added
    // when the device time is not automatic.
    val result = if (!data.hasLog) staffLogsRepository.createStaffLog(
        userOwner = data.user,
        userPerformer = role.user,
        school = role.schoolSubClass,
        checkIn = checkIn,
        note = note,
        addServerTimingCheck = !context.isDeviceTimeAuto()
    ) else staffLogsRepository.createStaffLog(
        userOwner = data.user,
        userPerformer = role.user,
        school = role.schoolSubClass,
        checkIn = checkIn,
        note = note,
        previousLogs = data.logs,
        addServerTimingCheck = !context.isDeviceTimeAuto()
    )

    when (result) {
        is ParseResponse.Failure -> {
            // The reload runs before any dialog, so the list shows server state after a failed
            // save.
            loadData(context)

            if (result.exception.code == ParseException.DUPLICATE_VALUE) {
                _showDuplicationDialog.emit(data.user.fullName to checkIn)
            } else snackBarLiveData.showError(result.exception)
        }
        is ParseResponse.Success -> {
            sendPush(context, role, result.result)

            updateData(data + result.result)
        }
        ParseResponse.NoData -> Unit
    }
}

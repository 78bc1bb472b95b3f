/*
 * Sets the end-time deviation on a staff member's log, and creates the log first when none exists
 * yet. On success it refreshes the entry through updateData; on failure it shows the error in the
 * snackbar.
 */
package talvirix.screens.overview

import android.content.Context

import java.time.LocalTime

import talvirix.model.StaffCheckData

import user_role.RealmController

import util.ParseResponse
import util.getCurrentUserRole

suspend fun StaffLogsOverviewViewModel.updateEndDeviation(
    data: StaffCheckData,
    context: Context,
    toTime: LocalTime,
) {
    if (data.hasLog.not()) {
        // No log yet: create one for the current user role with the end time set
        val userRole = RealmController.getCurrentUserRole(context, destType)
        val createResponse = staffLogsRepository.createStaffLog(
            userOwner = data.user,
            school = userRole.schoolSubClass,
            userPerformer = userRole.user,
            endDeviation = toTime
        )
        // A NoData result leaves the screen unchanged, with no update and no error shown.
        when (createResponse) {
            is ParseResponse.Failure -> snackBarLiveData.showError(createResponse.exception)
            is ParseResponse.Success -> updateData(
                data + createResponse.result
            )
            ParseResponse.NoData -> {
                // ignore
            }
        }
    } else {
        // The call's result is treated as an error when it is non-null and is shown to the user. A
        // null result passes the unchanged data to updateData. This branch relies on logs being
        // non-null whenever hasLog is true.
        staffLogsRepository.addDeviationToStaffLog(
            logs = data.logs!!,
            deviation = toTime
        )?.let { e -> snackBarLiveData.showError(e) }
            ?: updateData(data)
    }
}

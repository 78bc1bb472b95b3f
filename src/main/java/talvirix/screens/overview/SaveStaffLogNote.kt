/*
 * Saves a note for a staff member by editing the existing comment log if there is one, or else by
 * creating a note-only log. Either failure reloads the data and shows a duplicate dialog or an
 * error.
 */
package talvirix.screens.overview

import android.content.Context
import com.parse.ParseException
import java.time.LocalDate
import talvirix.model.StaffCheckData
import user_role.RealmController
import util.ParseResponse
import util.getCurrentUserRole

suspend fun StaffLogsOverviewViewModel.saveStaffLogNote(
    data: StaffCheckData,
    note: String,
    context: Context
) {
    val commentLog = data.commentLog

    if (commentLog != null) {
        val error = staffLogsRepository.editNoteToStaffLogData(
            log = commentLog,
            note = note
        )
        // A null error means the edit succeeded, so data is passed to updateData unchanged.
        if (error != null) {
            loadData(context)

            if (error.code == ParseException.DUPLICATE_VALUE) {
                // null takes the place of the check direction in the dialog pair, since a note is
                // neither a check-in nor a check-out.
                _showDuplicationDialog.emit(data.user.fullName to null)
            } else snackBarLiveData.showError(error)
        }
        else updateData(data)
    } else {
        val role = RealmController.getCurrentUserRole(context, destType)
        val result = staffLogsRepository.createStaffLog(
            userOwner = data.user,
            userPerformer = role.user,
            school = role.schoolSubClass,
            date = LocalDate.now(role.schoolSubClass.timezone),
            note = note
        )

        when (result) {
            is ParseResponse.Failure -> {
                loadData(context)

                if (result.exception.code == ParseException.DUPLICATE_VALUE) {
                    _showDuplicationDialog.emit(data.user.fullName to null)
                } else snackBarLiveData.showError(result.exception)
            }
            is ParseResponse.Success -> updateData(data + result.result)
            ParseResponse.NoData -> Unit
        }
    }
}

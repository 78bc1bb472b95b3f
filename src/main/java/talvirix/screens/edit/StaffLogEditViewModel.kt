/*
 * Holds a staff member's logged days for an edit screen and applies changes to them through the
 * repository. The edit dialog calls editLogs with lists of logs to create, change and delete,
 * while setAccordingToSchedule moves a day's check-in and check-out to its scheduled start and
 * end. Both methods run the repository calls in coroutines and report each failure through
 * snackBarLiveData. They pass whatever succeeded to updateData, then send a delayed push about the
 * changed logs. updateData is the only writer of both observable states: the accumulated edited
 * logs and the sorted day list with the affected day merged in.
 */
package talvirix.screens.edit

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.LocalDateTime
import java.time.LocalTime
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.SchoolSubClass
import model.StaffLog
import repositories.StaffLogsRepository
import se.weltalor.android.tyra.R
import talvirix.dialogs.staff_edit_log.StaffLogEditDialog
import talvirix.model.StaffLogStatDay
import talvirix.push.StaffLogPushHelper
import user_role.RealmController
import util.ParseResponse
import util.SnackColor
import util.getCurrentUserRole

/**
 * Acts as the edit dialog's callback; the day list starts sorted and is sorted again after every
 * merge.
 */
class StaffLogEditViewModel(context: Context,
                            data: List<StaffLogStatDay>,
                            private val staffLogsRepository: StaffLogsRepository,
                            val snackBarLiveData: SnackBarLiveData
): ViewModel(), StaffLogEditDialog.StaffLogEditDialogCallback {

    /**
     * Keeps the application context because the view model can outlive the screen that created it.
     */
    private val context = context.applicationContext
    /**
     * Throws when there is no current realm or no user role has a school sub class, so
     * construction needs a logged-in role tied to a school.
     */
    val school: SchoolSubClass = RealmController.currentRealm!!.userRoles.first { it.schoolSubClass != null }.schoolSubClass

    private val _staffLogDays = MutableLiveData(data.sorted())
    val staffLogDays get() = _staffLogDays as LiveData<List<StaffLogStatDay>>

    /**
     * Grows over the view model's life: each successful create, edit or delete is added here
     * without duplicates.
     */
    private val _editedStaffLogs = MutableStateFlow<List<StaffLog>>(emptyList())
    val editedStaffLogs get() = _editedStaffLogs as StateFlow<List<StaffLog>>

    override fun editLogs(staffLogDay: StaffLogStatDay,
                          createLogs: List<Triple<Boolean, LocalDateTime, String?>>?,
                          editLogs: List<Triple<StaffLog, LocalTime?, String?>>?,
                          deleteLogs: List<StaffLog>?) {

        // Runs on the main dispatcher of viewModelScope. The three groups of work start as
        // separate async blocks so they run concurrently, and their results are awaited in the
        // fixed order create, edit, delete.
        viewModelScope.launch {
            val userRole = RealmController.getCurrentUserRole(context)

            val createLogsDeferred = if (!createLogs.isNullOrEmpty()) {
                async {
                    val createdLogs: MutableList<StaffLog> = mutableListOf()

                    // Creations run one after another so each call can be given the logs created
                    // before it. For example, creating a check-in at 08:00 and a check-out at
                    // 16:00 passes the new 08:00 log as a previous log when the check-out is
                    // created.
                    createLogs.forEach { (isCheckIn, time, teacherComment) ->

                        when (val response = staffLogsRepository.createStaffLog(
                                staffLogDay.user,
                                userPerformer = userRole.user,
                                school = userRole.schoolSubClass,
                                date = time.toLocalDate(),
                                time = time.toLocalTime(),
                                checkIn = isCheckIn,
                                note = teacherComment,
                                previousLogs = staffLogDay.allLogs.orEmpty() + createdLogs,
                                isEdit = true)) {

                            is ParseResponse.Success -> {
                                createdLogs.add(response.result)
                            }

                            is ParseResponse.Failure -> {
                                // A failed creation is reported and skipped, and the loop goes on
                                // with the remaining entries.
                                snackBarLiveData.showError(response.exception)
                            }

                            ParseResponse.NoData -> {}
                        }
                    }

                    createdLogs
                }
            } else {
                null
            }

            val editLogsDeferred = if (!editLogs.isNullOrEmpty()) {
                async {
                    val editData = editLogs.map { (log, time, comment) ->
                        StaffLogsRepository.EditStaffLog(
                            log = log,
                            time = time,
                            note = comment,
                            dayLogs = staffLogDay.allLogs)
                    }

                    // Returns an error, or null when the edits succeeded; the edited logs are then
                    // taken from the input, not from a response.
                    staffLogsRepository.editStaffLogData(
                        logs = editData,
                        userPerformer = userRole.user)
                }
            } else {
                null
            }

            val deleteLogsDeferred = if (!deleteLogs.isNullOrEmpty()) {
                async {
                    // Pairs each log to delete with the full log list of its day.
                    val data = deleteLogs.map { log -> log to staffLogDay.allLogs }

                    staffLogsRepository.deleteLogs(
                        logs = data,
                        userPerformer = userRole.user)
                }
            } else {
                null
            }

            val editedLogs = mutableListOf<StaffLog>()
            val deletedLogs = mutableListOf<StaffLog>()

            createLogsDeferred?.await()?.let {
                if (it.isNotEmpty()) {
                    editedLogs += it
                }
            }

            // The deferred is non-null exactly when editLogs is non-empty; the extra check lets
            // editLogs be used as non-null below.
            if (!editLogs.isNullOrEmpty() && editLogsDeferred != null) {
                val editLogsErr = editLogsDeferred.await()

                if (editLogsErr == null) {
                    editedLogs += editLogs.map { it.first }
                } else {
                    snackBarLiveData.showError(editLogsErr)
                }
            }

            if (!deleteLogs.isNullOrEmpty() && deleteLogsDeferred != null) {
                val deleteLogsErr = deleteLogsDeferred.await()

                if (deleteLogsErr == null) {
                    deletedLogs += deleteLogs
                } else {
                    snackBarLiveData.showError(deleteLogsErr)
                }
            }

            // Nothing to report or push when no create, edit or delete succeeded.
            if (editedLogs.isEmpty() && deletedLogs.isEmpty()) return@launch

            // Deleted logs go through updateData and the push together with created and edited
            // ones.
            val logsEdited = editedLogs + deletedLogs

            updateData(logsEdited)
            // Sent after the local state is updated, and lists only logs whose operation
            // succeeded.
            StaffLogPushHelper.sendPushForStaffCheckingEditDelayed(
                context = context,
                currentUserRole = userRole,
                logs = logsEdited)
        }
    }

    /**
     * Runs on the IO dispatcher and does nothing for a day without a schedule; the returned Job
     * lets a caller wait for it.
     */
    fun setAccordingToSchedule(logDay: StaffLogStatDay): Job = viewModelScope.launch(Dispatchers.IO) {
        if (!logDay.hasSchedule) return@launch

        // A schedule is taken to mean both times are set; otherwise these throw.
        val startTime = logDay.day.startLocalTime!!
        val endTime = logDay.day.endLocalTime!!

        var checkInLog: StaffLog? = null
        var checkOutLog: StaffLog? = null
        val logsToUpdate: MutableList<Triple<StaffLog, LocalTime, String?>> = mutableListOf()
        val logsToCreate: MutableList<Pair<Boolean, LocalTime>> = mutableListOf()

        checkInLog = logDay.firstCheckInLog
        // Only a last log that is a check-out counts, so a day ending on a check-in gets a new
        // check-out.
        logDay.logs?.lastOrNull()?.let {
            if (it.isCheckedIn == false) checkOutLog = it
        }

        // Example: the schedule is 08:00 to 16:00, the first check-in is at 08:12, and the last
        // log is a check-in. The check-in is moved to 08:00 and a check-out at 16:00 is created. A
        // log already at its scheduled time is left as it is.
        if (checkInLog != null && checkInLog!!.actualTimeStamp != startTime) {
            logsToUpdate += Triple(checkInLog!!, startTime, null)
        } else if (checkInLog == null) {
            logsToCreate += true to startTime
        }

        if (checkOutLog != null && checkOutLog!!.actualTimeStamp != endTime) {
            logsToUpdate += Triple(checkOutLog!!, endTime, null)
        } else if (checkOutLog == null) {
            logsToCreate += false to endTime
        }

        val userRole = RealmController.getCurrentUserRole(context)

        val deferredLogs = mutableListOf<Deferred<List<StaffLog>>>()

        if (logsToUpdate.isNotEmpty()) {
            deferredLogs += async {
                val err = staffLogsRepository.editStaffLogData(
                    logs = logsToUpdate.map { (log, time, comment) ->
                        StaffLogsRepository.EditStaffLog(
                            log = log,
                            time = time,
                            note = comment,
                            dayLogs = logDay.allLogs)
                    },
                    userPerformer = userRole.user)

                // An edit error shows a snack and yields no logs, so the create branch can still
                // succeed on its own.
                if (err == null) {
                    logsToUpdate.map { (log, _, _) -> log }
                } else {
                    snackBarLiveData.showError(err)
                    emptyList()
                }
            }
        }

        if (logsToCreate.isNotEmpty()) {
            deferredLogs += async {
                val logs = mutableListOf<StaffLog>()

                // Uses the same chaining as editLogs: the check-out creation sees a check-in
                // created just before it.
                logsToCreate.forEach { (checkIn, time) ->

                    when (val response = staffLogsRepository.createStaffLog(
                        userOwner = logDay.user,
                        userPerformer = userRole.user,
                        school = userRole.schoolSubClass,
                        date = logDay.day.date,
                        time = time,
                        checkIn = checkIn,
                        previousLogs = logDay.allLogs.orEmpty() + logs,
                        isEdit = true)) {

                        is ParseResponse.Success -> logs.add(response.result)
                        is ParseResponse.Failure -> snackBarLiveData.showError(response.exception)
                        ParseResponse.NoData -> {}
                    }
                }
                logs
            }
        }

        val logs = deferredLogs.awaitAll().flatten()

        // Stops only when some work was started and none of it succeeded. When both times already
        // matched, deferredLogs is empty and the code still reaches the push and the green snack.
        if (deferredLogs.isNotEmpty() && logs.isEmpty()) return@launch

        updateData(logs)

        val roleOfPerformer = RealmController.getCurrentUserRole(context)
        StaffLogPushHelper.sendPushForStaffCheckingEditDelayed(
            context = context,
            currentUserRole = roleOfPerformer,
            logs = logs)

        snackBarLiveData.showSnack(
            SnackColor.Green,
            R.string.talvirix_edit_replaced_by_scheduled_times_msg)
    }

    /**
     * Treats every log in upd as belonging to the user and day of the first one, because only that
     * day is looked up and merged.
     */
    private fun updateData(upd: List<StaffLog>) {
        if (upd.isEmpty()) return
        _editedStaffLogs.value = (_editedStaffLogs.value + upd).distinct()

        val day = upd.first().localDate
        val user = upd.first().user
        val list = (_staffLogDays.value ?: emptyList()).toMutableList()

        // Matches the day by date and user objectId; when no entry matches, the day list stays
        // unchanged.
        list.firstOrNull { it.day.date == day && it.user.objectId == user.objectId }
            ?.let { dayFromList ->
                list.remove(dayFromList)

                // Merge, keeping the first log per objectId
                val updated = (dayFromList.allLogs.orEmpty() + upd).distinctBy { it.objectId }
                list.add(dayFromList.copy(allLogs = updated))
                // Uses postValue because this runs both on the main dispatcher and inside the IO
                // coroutine of setAccordingToSchedule.
                _staffLogDays.postValue(list.sorted())
            }
    }
}

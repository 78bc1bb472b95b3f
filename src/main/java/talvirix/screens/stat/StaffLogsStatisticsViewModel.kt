/*
 * Keeps the staff-log statistics filters (date span, selected users, minute difference,
 * visibility) as LiveData and passes them all into a StaffLogStatMediator, which getStatistics
 * returns as the weekly result list. On creation, a background load selects every distinct staff
 * user. updateFilter changes all four filters together. The single-user getters filter the
 * mediator's loaded schedules and logs to the first selected user.
 */
package talvirix.screens.stat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import base_data.UserRoleData

import custom.LocalDateRange
import custom.rangeTo

import java.time.LocalDate

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

import live_data.SnackBarLiveData

import model.Schedule
import model.SchoolSubClass
import model.StaffLog
import model.User
import model.UserRole

import object_version.ObjectVersionLiveData

import repositories.ScheduleRepository
import repositories.StaffLogsRepository

import talvirix.collectors.StaffLogCachedLogCollector
import talvirix.collectors.StaffLogCachedScheduleCollector
import talvirix.collectors.StaffLogCachedStaffUserCollector
import talvirix.enums.StaffLogStatVisibilityFilter
import talvirix.mediators.stat.StaffLogStatMediator
import talvirix.model.StaffLogStatWeek

import timber.log.Timber

import user_role.RealmController

import util.startOfLastWeekFromMonday

class StaffLogsStatisticsViewModel(
    val snackBarLiveData: SnackBarLiveData,
    val objectVersionLiveData: ObjectVersionLiveData,
    userRoleData: UserRoleData,
    staffLogsRepository: StaffLogsRepository,
    scheduleRepository: ScheduleRepository
) : ViewModel() {

    /**
     * Stays 0 until the init load finishes, and is written from an IO thread.
     */
    var maxNumberOfUsers: Int = 0

    /**
     * Defaults to the range from startOfLastWeekFromMonday of today up to yesterday.
     */
    val dateSpan = MutableLiveData(
        LocalDate.now().startOfLastWeekFromMonday().. LocalDate.now().minusDays(1)
    )
    /**
     * Null until the init load posts the full user list.
     */
    val selectedUser = MutableLiveData<List<User>?>(null)
    val filterMinuteDifference = MutableLiveData<Int?>(null)
    val progress = MutableLiveData<Float?>()
    /**
     * Throws if there is no current realm or if no user role has a schoolSubClass.
     */
    val school: SchoolSubClass = RealmController.currentRealm!!.userRoles.first { it.schoolSubClass != null }.schoolSubClass

    val visibilityFilter = MutableLiveData(
        if (school.scheduleModTeacher) StaffLogStatVisibilityFilter.SCHEDULE_LOG
        else StaffLogStatVisibilityFilter.LOG
    )

    /**
     * Declared above init because property initializers and init blocks run in textual order, and
     * init already uses this collector.
     */
    private val userCollector = StaffLogCachedStaffUserCollector(userRoleData, school)

    init {
        // Preselect every distinct staff user
        viewModelScope.launch(Dispatchers.IO) {
            // One user can hold several staff roles, so duplicates are dropped by objectId,
            // keeping the first.
            val distinctUsers: List<User> = userCollector.getAllStaffUserRoles(true).map { it.user }.distinctBy { it.objectId }
            maxNumberOfUsers = distinctUsers.size
            // postValue is needed because this runs on Dispatchers.IO, where setting value
            // directly would throw.
            selectedUser.postValue(distinctUsers)
        }
    }

    private val staffLogMediator: StaffLogStatMediator = run {
        // Logs failures from the mediator's coroutines instead of letting them crash the app.
        val handler = CoroutineExceptionHandler { _, exception ->
            Timber.e(exception)
        }

        // Tied to viewModelScope, so mediator work is cancelled when the ViewModel is cleared.
        val scope = viewModelScope + Dispatchers.Default + handler

        // These collectors get the plain viewModelScope, without the logging handler.
        val logCollector = StaffLogCachedLogCollector(staffLogsRepository, school, viewModelScope)
        val scheduleCollector = StaffLogCachedScheduleCollector(scheduleRepository, school, viewModelScope)

        StaffLogStatMediator(scope, school, dateSpan, selectedUser, filterMinuteDifference, visibilityFilter, progress, snackBarLiveData, objectVersionLiveData, userCollector, logCollector, scheduleCollector)

    }

    fun getStatistics():LiveData<List<StaffLogStatWeek>> {
        return staffLogMediator
    }

    /**
     * Must run on the main thread, since it sets value directly.
     */
    fun updateFilter(dateRange: LocalDateRange, timeDifference: Int?, selectedUsers: List<User>?, visibility: StaffLogStatVisibilityFilter) {
        dateSpan.value = dateRange
        filterMinuteDifference.value = timeDifference
        selectedUser.value = selectedUsers
        visibilityFilter.value = visibility
    }

    fun updateLogs(updatedLogs: List<StaffLog>?) {
        staffLogMediator.updateLogs(updatedLogs)
    }

    fun getSingleUserRole(): UserRole {
        // Throws if the mediator has no selected user roles.
        return staffLogMediator.selectedUserRoles.first()
    }

    fun getSingleUserSchedules(): List<Schedule> {
        // If no user is selected, the compared id is null, so only schedules without an owner
        // match.
        return staffLogMediator.schedules.filter { it.userOwner?.objectId == selectedUser.value?.firstOrNull()?.objectId }
    }

    fun getSingleUserLogs(): List<StaffLog> {
        return staffLogMediator.staffLogs.filter { it.user.objectId == selectedUser.value?.firstOrNull()?.objectId }
    }
}

/*
 * Turns four LiveData inputs (date range, selected users, minute difference, visibility filter)
 * into a list of weekly staff-log statistics. When any input changes, its listener reads the
 * current values of the other three and starts a new aggregation coroutine, cancelling the
 * previous one. An aggregation loads staff user roles, then fetches schedules and staff logs in
 * parallel through the collectors. It builds per-day entries with getStateFlow, groups them into
 * weeks, posts the sorted weeks and reports progress along the way. updateLogs pushes edited logs
 * into the log collector and then runs the same aggregation again.
 */
package talvirix.mediators.stat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.parse.ParseException
import custom.LocalDateRange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.Schedule
import model.SchoolSubClass
import model.StaffLog
import model.User
import model.UserRole
import object_version.ObjectVersionLiveData
import talvirix.collectors.StaffLogCachedLogCollector
import talvirix.collectors.StaffLogCachedScheduleCollector
import talvirix.collectors.StaffLogCachedStaffUserCollector
import talvirix.enums.StaffLogStatVisibilityFilter
import talvirix.model.StaffLogStatWeek
import util.ParseResponse

/**
 * dateRangeLiveData and visibilityFilter must already hold values whenever another source fires,
 * because the listeners unwrap them with !!; selected users and minute difference may be null.
 */
class StaffLogStatMediator(
    val scope: CoroutineScope,
    val school: SchoolSubClass,
    val dateRangeLiveData: LiveData<LocalDateRange>,
    val selectedUserLiveData: LiveData<List<User>?>,
    val minuteDifference: LiveData<Int?>,
    val visibilityFilter: LiveData<StaffLogStatVisibilityFilter>,
    val progress: MutableLiveData<Float?>,
    val snackBarLiveData: SnackBarLiveData,
    val objectVersionLiveData: ObjectVersionLiveData,
    private val userCollector: StaffLogCachedStaffUserCollector,
    private val staffLogCollector: StaffLogCachedLogCollector,
    private val scheduleCollector: StaffLogCachedScheduleCollector,
) : MediatorLiveData<List<StaffLogStatWeek>>() {

    /**
     * Keeps the running aggregation so the next input change can cancel it before launching its
     * replacement.
     */
    private var aggregatingJob: Job? = null
    /**
     * These three lateinit fields are set only inside an aggregation, so reading them before one
     * gets that far throws UninitializedPropertyAccessException.
     */
    lateinit var selectedUserRoles: List<UserRole>
    lateinit var schedules: List<Schedule>
    lateinit var staffLogs: List<StaffLog>

    init {
        // Each listener takes the changed value from the callback and the current values of the
        // other sources, so every aggregation works on one consistent set of inputs.
        addSource(dateRangeLiveData) {
            val selectedUser = selectedUserLiveData.value
            val minuteDifference = minuteDifference.value
            val visibilityFilter = visibilityFilter.value!!

            aggregate(it, selectedUser, minuteDifference, visibilityFilter)
        }

        addSource(selectedUserLiveData) {
            val dateRange = dateRangeLiveData.value!!
            val minuteDifference = minuteDifference.value
            val visibilityFilter = visibilityFilter.value!!

            aggregate(dateRange, it, minuteDifference, visibilityFilter)
        }

        addSource(this.minuteDifference) {
            val dateRange = dateRangeLiveData.value!!
            val selectedUser = selectedUserLiveData.value
            val visibilityFilter = visibilityFilter.value!!

            aggregate(dateRange, selectedUser, it, visibilityFilter)
        }

        addSource(this.visibilityFilter) {
            val dateRange = dateRangeLiveData.value!!
            val selectedUser = selectedUserLiveData.value
            val minuteDifference = minuteDifference.value

            aggregate(dateRange, selectedUser, minuteDifference, it)
        }
    }

    // region aggregate
    private fun aggregate(
        dateRange: LocalDateRange,
        users: List<User>?,
        minuteDifference: Int?,
        visibilityFilter: StaffLogStatVisibilityFilter,
    ) {
        // Together with the delay below, this merges changes that arrive within 50 ms of each
        // other into one run, since the earlier job is cancelled while it is still waiting.
        aggregatingJob?.cancel()

        aggregatingJob = scope.launch {
            delay(50)
            // With no users selected, nothing is posted, so the previous weeks and progress value
            // stay as they were.
            if (users.isNullOrEmpty()) return@launch

            // A negative value is posted before any fraction can be computed; later exits post
            // null to clear it.
            progress.postValue(-1f)

            val userRoles = try {
                userCollector.getAllStaffUserRoles(true)
            } catch (e: ParseException) {
                snackBarLiveData.showError(e)
                progress.postValue(null)
                return@launch
            }

            // The timezone of the first role's school subclass is stored on StaffLog itself, so it
            // is shared by all StaffLog code.
            StaffLog.timezone = userRoles.first().schoolSubClass.timezone
            // Selected users without a matching role drop out of staffUsers, but logs are still
            // requested for every selected user.
            selectedUserRoles = userRoles.filter { users.contains(it.user) }

            // Both requests are started before either is awaited; awaitAll keeps list order, so
            // index 0 holds schedules and index 1 holds logs.
            val deferreds = listOf(
                scheduleCollector.getScheduleAsync(dateRange, selectedUserRoles),
                staffLogCollector.getStaffLogsAsync(dateRange, users),
            ).awaitAll()
            // Stops here if a newer input cancelled this job while the fetches were running.
            ensureActive()

            // If both requests failed, only the first failure's exception is shown.
            if (deferreds.any { it is ParseResponse.Failure }) {
                val errorResponse =
                    deferreds.find { it is ParseResponse.Failure } as ParseResponse.Failure
                snackBarLiveData.showError(errorResponse.exception)
                progress.postValue(null)
                return@launch
            }

            val staffUsers = selectedUserRoles.map { it.user }
            schedules = deferreds[0].let { if (it is ParseResponse.Success) it.result else emptyList<Schedule>() } as List<Schedule>
            staffLogs = deferreds[1].let { if (it is ParseResponse.Success) it.result else emptyList<StaffLog>() } as List<StaffLog>

            if (!objectVersionLiveData.hasValidVersioning(staffLogs)) {
                progress.postValue(null)
                return@launch
            }

            // The first phase expects one item per day per user, for example 7 days × 3 users = 21
            // items.
            var finalListSize: Float = dateRange.numberOfDays().toFloat() * staffUsers.size
            var posts = 0f

            // Schedules whose owner is null are grouped under a null key.
            val schedulesHashMap = schedules.groupBy { it.userOwner?.objectId }
            val dayFlow = getStateFlow(
                dateRange = dateRange,
                staffLogs = staffLogs,
                users = staffUsers,
                scheduleMap = schedulesHashMap,
                minDiff = minuteDifference,
                visibilityFilter = visibilityFilter,
            )
                .buffer(Int.MAX_VALUE)
                .onEach {
                    // posts++ yields the old count, so with 21 items the values run 0/21×0.7 = 0
                    // up to 20/21×0.7 ≈ 0.667.
                    progress.postValue(posts++ / finalListSize * 0.7f)
                }
                .toList()

            // Grouping by week-year as well as week number keeps a week at the start of one year
            // apart from the same number in another year.
            val weekMap = dayFlow.groupBy { Pair(it.day.weekYear, it.day.weekNr) }
            posts = 0f
            finalListSize = weekMap.size.toFloat()
            val weeks = weekMap.foldToWeek(
                dateRange = dateRange,
                soloUser = staffUsers.singleOrNull(),
                visibilityFilter = visibilityFilter,
            )
                .buffer(Int.MAX_VALUE)
                .onEach {
                    // The second phase fills 0.7 to 1.0; with 4 weeks it posts 0.7, 0.775, 0.85
                    // and 0.925.
                    progress.postValue(posts++ / finalListSize * 0.3f + 0.7f)
                }
                .toList()

            // Weeks are sorted by year, then by week number.
            postValue(weeks.sortedWith(compareBy({ it.year }, { it.week })))
            progress.postValue(null)
        }
    }
    // endregion

    // region updateLogs
    fun updateLogs(updatedLogs: List<StaffLog>?) {
        // A null list is ignored, and no aggregation runs.
        if (updatedLogs == null) return

        scope.launch {
            // The rerun below starts only after the collector has taken the edited logs.
            staffLogCollector.updateLogs(updatedLogs)

            val dateRange = dateRangeLiveData.value!!
            val selectedUser = selectedUserLiveData.value
            val minuteDifference = this@StaffLogStatMediator.minuteDifference.value
            val visibilityFilter = this@StaffLogStatMediator.visibilityFilter.value!!

            aggregate(dateRange, selectedUser, minuteDifference, visibilityFilter)
        }
    }
    // endregion
}

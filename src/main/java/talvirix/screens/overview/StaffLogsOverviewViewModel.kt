/*
 * Builds the staff check-in list. loadData fetches staff users, their schedules and staff logs in
 * parallel, joins them per user into StaffCheckData, and posts the sorted result into
 * _checkingData, with the current user first. checkingData exposes that list through searchQuery
 * and filters it by name whenever the query is not blank. Replacements of the list in loadData and
 * updateData run under checkingDataLock. Check-ins, notes, end deviations and pushes are launched
 * as coroutines that delegate to functions given this view model's data.
 */
package talvirix.screens.overview

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import base_data.UserRoleData

import custom.searchwidget.SearchWidgetCallback

import java.time.LocalDate
import java.time.LocalTime

import kotlin.Pair
import kotlin.comparisons.compareBy

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import live_data.SnackBarLiveData

import model.DestType
import model.StaffLog
import model.User
import model.UserRole

import milenex.NoticeController

import object_version.ObjectVersionLiveData

import repositories.ScheduleRepository
import repositories.StaffLogsRepository

import talvirix.model.StaffCheckData

import user_role.RealmController

import util.ParseResponse
import util.getCurrentUserRole
import util.toDate

import java.util.Random

class StaffLogsOverviewViewModel(
    context: Context,
    val snackBarLiveData: SnackBarLiveData,
    val objectVersionLiveData: ObjectVersionLiveData,
    internal val destType: DestType?,
    private val userRoleData: UserRoleData,
    internal val staffLogsRepository: StaffLogsRepository,
    private val scheduleRepository: ScheduleRepository,
) : ViewModel(), SearchWidgetCallback {

    /**
     * Set from the current user role at the start of each loadData. The comparator reads it, so
     * sorting before the first load throws UninitializedPropertyAccessException.
     */
    private lateinit var currentUser: User

    // ----- GENERIC STATE -----

    val hideCheckingButton = MutableStateFlow(false)

    val noticeController = NoticeController.getDefaultController(context)

    val progress = MutableLiveData<Boolean>()

    private val checkingDataLock = Mutex()

    private val _checkingData = MutableLiveData<List<StaffCheckData>>()

    private val searchQuery = MutableLiveData<String?>(null)

    /**
     * It has no replay, so a value emitted while nothing collects showDuplicationDialog is not
     * delivered.
     */
    internal val _showDuplicationDialog = MutableSharedFlow<Pair<String, Boolean?>>()

    val showDuplicationDialog: SharedFlow<Pair<String, Boolean?>>
        get() = _showDuplicationDialog

    init {
        setNoticeRead(context, destType)

        // hideCheckingButtonIfOnlyQualified finishes before loadData starts, and loadData then
        // runs in its own child coroutine.
        viewModelScope.launch {
            hideCheckingButtonIfOnlyQualified(context)
            loadData(context)
        }
    }

    private fun setNoticeRead(
        context: Context,
        destType: DestType?,
    ): Job {
        // GlobalScope keeps this job running after the view model is cleared, unlike work in
        // viewModelScope.
        return GlobalScope.launch(Dispatchers.IO) {
            setNoticeRead(
                this@StaffLogsOverviewViewModel,
                context,
                destType,
            )
        }
    }

    // ----- GENERAL VIEW MANAGEMENT -----

    // The current user always comes first, the rest is ordered by schedule and check-in data
    private val staffCheckComparator: Comparator<StaffCheckData> =
        compareBy(
            { it.user != currentUser },
            StaffCheckCheckedInRank,
            StaffCheckHasFreeDay,
            StaffCheckSortTime,
            StaffCheckFullNameKey,
        )

    fun loadData(context: Context) = viewModelScope.launch(Dispatchers.Default) {
        progress.postValue(true)

        val teacherData = RealmController.getCurrentUserRole(context, destType)

        currentUser = teacherData.user

        // The value is assigned on the shared StaffLog type, so later reads of StaffLog.timezone,
        // including the date conversion below, use this school's zone.
        StaffLog.timezone = teacherData.schoolSubClass.timezone

        val schoolSubClass = teacherData.schoolSubClass

        val modTeacher = schoolSubClass.scheduleModTeacher
        // Today is taken in the school's zone, not the device's.
        val date = LocalDate.now(schoolSubClass.timezone)

        // The three fetches run at once. Users go to the IO dispatcher, and the other two inherit
        // Default.
        val usersDeferred = async(Dispatchers.IO) {
            fetchStaffUsers(
                userRoleData,
                schoolSubClass,
            )
        }
        val schedulesDeferred = async {
            fetchStaffSchedules(
                scheduleRepository,
                schoolSubClass,
                date,
            )
        }
        val staffLogsDeferred = async {
            fetchStaffLogs(
                staffLogsRepository,
                schoolSubClass,
            )
        }

        // The || chain stops at the first failed fetch. The awaitAll below then waits for every
        // fetch and shows the first failure in list order: users, then schedules, then logs.
        if (
            usersDeferred.await() is ParseResponse.Failure ||
            schedulesDeferred.await() is ParseResponse.Failure ||
            staffLogsDeferred.await() is ParseResponse.Failure
        ) {
            val response = listOf(usersDeferred, schedulesDeferred, staffLogsDeferred)
                .awaitAll()
                .filterIsInstance<ParseResponse.Failure>()
                .firstOrNull()

            snackBarLiveData.showError(response?.exception)

            progress.postValue(false)

            return@launch
        }

        // Only the users result is nullable here, and null is treated as an empty staff list.
        val users = usersDeferred.await().let {
            if (it is ParseResponse.Success) {
                it.result.orEmpty()
            } else {
                emptyList()
            }
        }

        val schedules = schedulesDeferred.await().let {
            if (it is ParseResponse.Success) {
                it.result
            } else {
                emptyList()
            }
        }

        val staffLogs = staffLogsDeferred.await().let {
            if (it is ParseResponse.Success) {
                it.result
            } else {
                emptyList()
            }
        }

        // On invalid versioning the load stops without an error, and the previously posted list
        // stays.
        if (!objectVersionLiveData.hasValidVersioning(staffLogs)) {
            progress.postValue(false)

            return@launch
        }

        val dateTime = date.toDate(zoneId = StaffLog.timezone)

        // This throws CancellationException if the scope was cancelled meanwhile, so no list is
        // posted after that.
        ensureActive()

        // One generator, seeded with the current time, gives every row its own random int.
        val random = Random(System.currentTimeMillis())
        checkingDataLock.withLock {
            _checkingData.postValue(
                sorted(
                    users.map { user ->
                        val userStaffLogs =
                            staffLogs.filter { it.user == user }.sortedBy { it.timestamp }
                        // Each user's logs are kept in ascending timestamp order. find takes the
                        // first schedule owned by the user, and a user without one gets a null
                        // todaySchedule.
                        val schedule = schedules.find { it.userOwner == user }
                        val todaySchedule = schedule?.getDay(dateTime)
                        StaffCheckData(
                            user,
                            userStaffLogs,
                            todaySchedule,
                            modTeacher,
                            random.nextInt(),
                        )
                    }
                )
            )
        }

        progress.postValue(false)
    }

    fun addStaffLog(
        context: Context,
        data: StaffCheckData,
        checkIn: Boolean,
        note: String?,
    ) = GlobalScope.launch(Dispatchers.Default) {
        saveStaffLog(
            data,
            checkIn,
            note,
            context,
        )
    }

    /**
     * A null note is saved as an empty string.
     */
    fun addStaffLogNote(
        context: Context,
        data: StaffCheckData,
        note: String?,
    ) = GlobalScope.launch(Dispatchers.IO) {
        saveStaffLogNote(
            data,
            note.orEmpty(),
            context,
        )
    }

    fun updateEndDeviation(
        context: Context,
        data: StaffCheckData,
        toTime: LocalTime,
    ) = viewModelScope.launch(Dispatchers.IO) {
        // Unlike the other write actions, this runs in viewModelScope and is cancelled when the
        // view model is cleared.
        updateEndDeviation(
            data,
            context,
            toTime,
        )
    }

    internal fun updateData(
        model: StaffCheckData,
    ) = viewModelScope.launch(Dispatchers.Default) {
        checkingDataLock.withLock {
            val data = _checkingData.value.orEmpty().toMutableList()
            // Entries matched by SameStaffUserFilter for this model are dropped and replaced by a
            // copy whose updateGUI is one higher, for example 3 becomes 4. The new entry therefore
            // never equals the one it replaces.
            data.removeAll(SameStaffUserFilter(model))
            data.add(model.copy(updateGUI = model.updateGUI + 1))
            _checkingData.postValue(sorted(data))
        }
    }

    private fun sorted(data: List<StaffCheckData>) = data.sortedWith(staffCheckComparator)

    /**
     * postValue lets the search widget call this from any thread.
     */
    override fun searchFilterOn(search: String?) {
        searchQuery.postValue(search)
    }

    internal fun sendPush(
        context: Context,
        userRole: UserRole,
        log: StaffLog,
    ) = GlobalScope.launch(Dispatchers.IO) {
        sendStaffCheckPush(context, userRole, log)
    }

    /**
     * Each access builds a new switchMap chain, so observers should keep the instance they got. A
     * null or blank query returns _checkingData itself; otherwise rows pass through a
     * StaffCheckNameFilter built from the query.
     */
    val checkingData: LiveData<List<StaffCheckData>>
        get() = searchQuery.switchMap { query ->
            if (query.isNullOrBlank()) {
                _checkingData
            } else {
                _checkingData.map { StaffCheckNameFilter(query)(it.orEmpty()) }
            }
        }
}

/*
 * Builds the current user's staff logs into a list of weekly groups and publishes it as LiveData,
 * driven by a date range and a visibility filter. Each change to either source cancels the running
 * job and starts a new one. That job resolves the role, fetches logs and schedules through cached
 * collectors, folds the logs into days and then weeks, and posts progress fractions along the way.
 * On the first run, unless opened from a notification, any unviewed logs switch the filter to
 * NOT_VIEWED. Weeks are posted sorted by year, then week number.
 */
package talvirix.mediators.my_own

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import custom.Day
import custom.LocalDateRange
import custom.Week
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.toList
import live_data.SnackBarLiveData
import model.DestType
import model.Schedule
import model.StaffLog
import model.User
import object_version.ObjectVersionLiveData
import repositories.ScheduleRepository
import repositories.StaffLogsRepository
import talvirix.collectors.StaffLogCachedLogCollector
import talvirix.collectors.StaffLogCachedScheduleCollector
import talvirix.enums.StaffLogOwnVisibilityFilter
import talvirix.model.StaffLogOwnDay
import talvirix.model.StaffLogOwnWeek
import user_role.RealmController
import util.ParseResponse
import util.getCurrentUserRole
import util.weekYear
import util.toDate

class StaffLogMyLogsMediator(val scope: CoroutineScope,
                             val context: Context,
                             val destType: DestType?,
                             val dateSpan: LiveData<LocalDateRange>,
                             val visibilityFilter: MutableLiveData<StaffLogOwnVisibilityFilter>,
                             val progress:MutableLiveData<Float?>,
                             val snackBarLiveData: SnackBarLiveData,
                             val objectVersionLiveData: ObjectVersionLiveData,
                             val fromNotification:Boolean?) : MediatorLiveData<List<StaffLogOwnWeek>>() {

    init {
        // Each source reads the other's current value, and aggregate returns while either one is
        // null, so nothing is posted until both sources have a value.
        addSource(dateSpan) {
            aggregate(it, visibilityFilter.value)
        }
        addSource(visibilityFilter) {
            aggregate(dateSpan.value, it)
        }
    }


    /**
     * Created together with scheduleCollector inside the first job, because both need the role's
     * schoolSubClass; later jobs reuse the same pair.
     */
    private lateinit var staffLogCollector: StaffLogCachedLogCollector

    private lateinit var scheduleCollector: StaffLogCachedScheduleCollector
    private var aggregatingJob: Job? = null
    /**
     * Checked first in aggregate; it is true only between the first load posting NOT_VIEWED into
     * visibilityFilter and the reset a few lines later.
     */
    private var ignoreStateUpdate = false

    /**
     * Make this true on init of the activity so we know to load all the times unless explicitly specified
     */
    private var initLoad = fromNotification != true

    /**
     * Holds the schedules of the last job that got past the failure check, and is replaced even
     * when the version check then stops the job.
     */
    var schedules: List<Schedule> = emptyList()
        private set
    var logs: List<StaffLog> = emptyList()
        private set


    /**
     * Runs one aggregation per source change, and only the newest launched job keeps running
     * because the previous one is cancelled first.
     */
    private fun aggregate(dateRange: LocalDateRange?, _visibilityFilter: StaffLogOwnVisibilityFilter?) {
        if (ignoreStateUpdate) return
        var visibilityFilter = _visibilityFilter ?: return
        dateRange ?: return
        aggregatingJob?.cancel()
        aggregatingJob = scope.launch {
            // A change arriving within 50 ms cancels this job before any fetch starts, so a burst
            // of changes leads to a single fetch.
            delay(50)
            // Posts -1 before any real fraction; the finally block always resets progress to null.
            progress.postValue(-1f)
            try {
                val role = RealmController.getCurrentUserRole(context, destType)
                // Sets the shared timezone that foldToDays later passes to toDate, so it must run
                // before folding.
                StaffLog.timezone = role.schoolSubClass.timezone

                //initialize the collector
                if (!::staffLogCollector.isInitialized && !::scheduleCollector.isInitialized) {
                    staffLogCollector = StaffLogCachedLogCollector(StaffLogsRepository.get(), role.schoolSubClass, scope)
                    scheduleCollector = StaffLogCachedScheduleCollector(ScheduleRepository.get(), role.schoolSubClass, scope)
                }
                var logDeferred: Deferred<ParseResponse<List<StaffLog>>>
                val scheduleDeferred: Deferred<ParseResponse<List<Schedule>>>
                // Runs once: a first load either shows the whole range or, if unviewed logs exist,
                // jumps to those logs.
                if (initLoad) {
                    logDeferred = staffLogCollector.getInitalMyTimes(role, dateRange)
                    val initialLogsResponse = logDeferred.await()
                    val initialLogs = when (initialLogsResponse) {
                        is ParseResponse.Success -> initialLogsResponse.result
                        is ParseResponse.NoData -> emptyList()
                        is ParseResponse.Failure -> {
                            snackBarLiveData.showError(initialLogsResponse.exception)
                            return@launch
                        }
                    }
                    // Keeps only logs whose viewedStatus is not VIEWED; one such log is enough to
                    // force the NOT_VIEWED view.
                    val listOfViewLogs = initialLogs.filter { it.viewedStatus != StaffLog.ViewedStatus.VIEWED }
                    if (listOfViewLogs.isEmpty()) {
                        scheduleDeferred = scheduleCollector.getScheduleAsync(dateRange, listOf(role))
                    } else {
                        ignoreStateUpdate = true
                        this@StaffLogMyLogsMediator.visibilityFilter.postValue(StaffLogOwnVisibilityFilter.NOT_VIEWED)
                        visibilityFilter = StaffLogOwnVisibilityFilter.NOT_VIEWED
                        logDeferred = CompletableDeferred(ParseResponse.Success(listOfViewLogs))
                        // The schedule range runs from the first to the last of all initial logs,
                        // not just the unviewed ones, and relies on their order.
                        scheduleDeferred = scheduleCollector.getScheduleAsync(LocalDateRange(initialLogs.first().localDate, initialLogs.last().localDate), listOfNotNull(role))
                        ignoreStateUpdate = false
                    }
                    initLoad = false
                } else {
                    // Asks only for unviewed logs when the filter is NOT_VIEWED, otherwise for the
                    // whole range.
                    logDeferred = staffLogCollector.getStaffLogsAsync(dateRange, role, visibilityFilter == StaffLogOwnVisibilityFilter.NOT_VIEWED)
                    if (visibilityFilter != StaffLogOwnVisibilityFilter.NOT_VIEWED) {
                        scheduleDeferred = scheduleCollector.getScheduleAsync(dateRange, listOf(role))
                    } else {
                        // Under NOT_VIEWED the schedule range comes from the logs themselves, so
                        // the logs must arrive first; sorted logs dated March 3 and March 20 give
                        // a schedule range of March 3 to 20, and no logs means no schedule fetch.
                        ensureActive()
                        val logResponse = logDeferred.await()
                        if (logResponse is ParseResponse.Success) {
                            val sorted = logResponse.result.sorted()
                            scheduleDeferred = if (sorted.isEmpty()) CompletableDeferred(ParseResponse.NoData) else scheduleCollector.getScheduleAsync(LocalDateRange(sorted.first().localDate, sorted.last().localDate), listOfNotNull(role))
                        } else {
                            scheduleDeferred = CompletableDeferred(ParseResponse.NoData)
                        }
                    }
                }
                ensureActive()
                val allReturns = listOf(logDeferred, scheduleDeferred).awaitAll()
                // The first failure, logs before schedules, is shown, and the job ends without
                // posting.
                if (allReturns.any { it is ParseResponse.Failure }) {
                    val failure = allReturns.first { it is ParseResponse.Failure } as ParseResponse.Failure
                    snackBarLiveData.showError(failure.exception)
                    return@launch
                }

                val _logs = allReturns[0] as ParseResponse<List<StaffLog>>
                logs = if (_logs is ParseResponse.Success) _logs.result else emptyList()
                val _schedule = allReturns[1] as ParseResponse<List<Schedule>>
                schedules = if (_schedule is ParseResponse.Success) _schedule.result else emptyList()
                // Stops without posting when the versioning check rejects the logs; the finally
                // block clears progress again anyway.
                if (!objectVersionLiveData.hasValidVersioning(logs)) {
                    progress.postValue(null)
                    return@launch
                }
                // The day phase fills 0 to 0.7 of the progress; with 10 logs max is 5, so the
                // third day posts 2/5 × 0.7 = 0.28, and from the sixth day on the value stays
                // capped at 0.7.
                var max = (logs.size / 2f).coerceAtLeast(1f)
                var counter = 0f
                val days = foldToDays(logs, schedules, dateRange, visibilityFilter)
                        .buffer(Channel.UNLIMITED)
                        .onEach {
                            progress.postValue((counter++ / max).coerceAtMost(1f) * 0.7f)
                        }.toList()

                // Groups by week-year and week number, so days at a year boundary land in the same
                // week.
                val byWeek = days.groupBy { it.day.weekYear to it.day.weekNr }
                max = byWeek.size.toFloat()
                counter = 0f
                // The week phase fills 0.7 to 1.0; with 4 weeks, the third one posts 0.7 + 2/4 ×
                // 0.3 = 0.85.
                val folded = foldToWeek(byWeek, visibilityFilter, dateRange, schedules, role.user)
                        .buffer(Channel.UNLIMITED)
                        .onEach {
                            progress.postValue(0.7f + (counter++ / max) * 0.3f)
                        }
                        .toList()
                // Days and weeks are produced out of order by concurrent coroutines, so the order
                // is restored here.
                postValue(folded.sortedWith(compareBy({ it.year }, { it.weekNr })))
            } finally {
                // Also runs when the job is cancelled or fails, so an interrupted first run still
                // ends the initial-load mode.
                initLoad = false
                progress.postValue(null)
            }
        }
    }

    /**
     * Emits one StaffLogOwnDay per day from concurrent coroutines, so emission order is not date
     * order; filters other than ALL and NOT_VIEWED emit nothing.
     */
    private fun foldToDays(allLogs: List<StaffLog>, allSchedules: List<Schedule>, dateRange: LocalDateRange?, filter: StaffLogOwnVisibilityFilter): Flow<StaffLogOwnDay> {
        return channelFlow {
            coroutineScope {
                // Maps each schedule by year; if two schedules share a year, the later one in the
                // list wins.
                val yearSchedule = allSchedules.associateBy { it.year?.toInt() }
                val logs = allLogs.groupBy { it.localDate }
                when (filter) {
                    StaffLogOwnVisibilityFilter.ALL -> {
                        // Under ALL, a missing range yields an empty flow.
                        dateRange ?: return@coroutineScope
                        // One coroutine per week of the range; every day in range is sent, with
                        // null logs for days that have none.
                        dateRange.weekIterator().iterator().forEach { (year, weekNr) ->
                            launch {
                                Week.from(weekNr.toInt(), year.toInt(), yearSchedule[year])
                                        .getDayIterator(dateRange)
                                        .iterator()
                                        .forEach {
                                            send(StaffLogOwnDay(logs[it.date], it))
                                        }
                            }

                        }
                    }
                    StaffLogOwnVisibilityFilter.NOT_VIEWED -> {
                        logs.forEach {
                            launch {
                                // A date is sent only when at least one of its logs has a non-null
                                // isCheckedIn.
                                val hasNotViewed = it.value.any { _it -> _it.isCheckedIn != null }
                                if (!hasNotViewed) return@launch

                                val schedule = yearSchedule[it.key.weekYear]
                                // Falls back to a plain Day when that year has no schedule or
                                // getDay returns null.
                                val day = schedule?.getDay(it.key.toDate(zoneId = StaffLog.timezone)) ?: Day.from(it.key)
                                send(StaffLogOwnDay(it.value, day))
                            }
                        }
                    }
                    else -> {

                    }
                }
            }
            // Runs after coroutineScope has waited for every launched child, so no send can follow
            // the close.
            close()
        }
    }

    /**
     * Builds one StaffLogOwnWeek per group, one after another, using the first schedule whose year
     * matches.
     */
    private fun foldToWeek(daysByWeek: Map<Pair<Int, Int>, List<StaffLogOwnDay>>, filter: StaffLogOwnVisibilityFilter, globalDateRange: LocalDateRange?, schedules: List<Schedule>, user: User) = flow {
        daysByWeek.forEach {
            val (year, weekNr) = it.key

            val schedule = schedules
                    .firstOrNull { schedule ->
                        schedule.year?.toInt() == year
                    }
            val week = Week.from(weekNr, year, schedule)
            // Copies the group's days into a mutable map keyed by their day value, so
            // StaffLogOwnWeek gets its own map.
            val days = it.value.associateBy { day -> day.day.day }.toMutableMap()
            // Only the ALL view limits the week to the global range; other views pass null.
            val dateRange = if (filter == StaffLogOwnVisibilityFilter.ALL) globalDateRange else null

            val staffLogOwnWeek = StaffLogOwnWeek(week, days, dateRange, filter, user)
            // A short first week without weekend is only shown when it contains a weekday
            if ((filter != StaffLogOwnVisibilityFilter.ALL || !staffLogOwnWeek.isFirstWeek || (staffLogOwnWeek.days?.size
                            ?: 0) > 2 || staffLogOwnWeek.hasWeekend || staffLogOwnWeek.days?.values?.any { !it.day.isWeekendDay() } == true
                    )) {
                // Under any filter but ALL every week is emitted; under ALL a first week with at
                // most two days, no weekend and only weekend days is dropped.
                emit(staffLogOwnWeek)
            }
        }
    }

}

/*
 * Backs a screen that shows one child's absences and lets staff or parents add, edit, confirm,
 * delete or close them, and send a reminder. Role and child arrive through replaying shared flows;
 * the init block waits for the child and the settings, then loads the active log and the older
 * logs in parallel. Each action calls AbsenceRepository, turns a failure into a snackbar, and on
 * success re-emits the affected log flows. The public state is rebuilt from those flows, and
 * changes to the child are sent to the overview through a channel.
 */
package absence.screens.child

import absence.utils.AbsenceLog
import absence.utils.AbsencePush
import absence.utils.AbsenceRepository
import absence.utils.ImmutableAbsenceLog
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.edit
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.parse.ParseException
import custom.exception.MissingUserRoleException
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.DestType
import model.KidSubClassKotlin
import model.UserRole
import milenex.NoticeController
import milenex.origins.SickOrigin
import milenex.setNoticeRead
import se.weltalor.android.tyra.R
import timber.log.Timber
import util.ParseResponse
import util.SnackColor
import util.fetchNow
import util.getDetailedException
import util.onFailure
import util.toLocalDate

class AbsenceChildViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Maps a child's objectId to the epoch second when its last reminder was sent, so the cooldown
     * in sendReminder survives process restarts.
     */
    private val reminderPrefKey: SharedPreferences =
        application.getSharedPreferences("absence_reminder_pref", Context.MODE_PRIVATE)

    private val absenceRepository = AbsenceRepository()

    val isLoading = MutableStateFlow(false)
    val snackbar = SnackBarLiveData(application)

    /**
     * Both flows replay their latest value, so the first() calls below suspend until a value has
     * been emitted and then return at once.
     */
    val role = MutableSharedFlow<UserRole>(replay = 1)
    val child = MutableSharedFlow<KidSubClassKotlin>(replay = 1)

    /**
     * A null value means the child has no active absence; it is distinct from no emission, which
     * keeps state from producing anything.
     */
    private val activeAbsenceLog = MutableSharedFlow<ImmutableAbsenceLog?>(replay = 1)
    private val oldAbsenceLogs = MutableSharedFlow<List<ImmutableAbsenceLog>>(replay = 1)

    /**
     * Channel() is a rendezvous channel, so each send below suspends until the overview collects
     * the child, and the loading flag stays set until then.
     */
    private val updateChild = Channel<KidSubClassKotlin>()
    // contains the child info
    val updateChildInOverview: Flow<KidSubClassKotlin> get() = updateChild.receiveAsFlow()

    // first: whether absence locking is active
    private val settings = AbsenceChildViewModelSettingsFlow(role)
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * combine emits nothing until all five flows have emitted once, so the screen stays empty
     * until role, child, both log lists and settings exist; nextScheduledPresence is filled only
     * while an active log exists.
     */
    val state = combine(
        role,
        child,
        activeAbsenceLog,
        oldAbsenceLogs,
        settings
    ) { userRole, kid, activeLog, oldLogs, (showLockButton, showReportBackButton) ->
        AbsenceChildState(
            userRole,
            kid,
            activeLog?.let { kid.backFromSickness?.toLocalDate() },
            activeLog,
            oldLogs,
            showLockButton,
            showReportBackButton
        )
    }.onEach {
        Timber.d(it.toString())
        // Clearing the flag on every new state ends the spinner started by init or load once the
        // data actually reaches the screen.
        isLoading.value = false
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    init {
        viewModelScope.launch {
            isLoading.value = true
            val kid = child.first()
            // The first component of the settings pair is the locking flag that each
            // ImmutableAbsenceLog.from call also receives.
            val isLockingActive = settings.first().first

            // Both loads are started before either is awaited, so the two repository calls run at
            // the same time in this coroutine's scope.
            val activeLogDeferred = loadActiveAbsenceLogAsync(this, kid.absenceLog, isLockingActive)
            val oldLogsDeferred = loadAbsenceLogsAsync(this, kid, isLockingActive)

            val activeLog = activeLogDeferred.await()
            activeAbsenceLog.emit(activeLog)

            val oldLogs = oldLogsDeferred.await()
            if (activeLog != null) {
                // The active log is also part of the child's full history, so it is removed by
                // equality to keep it from appearing twice.
                oldLogs.remove(activeLog)
            }
            oldAbsenceLogs.emit(oldLogs)

            // mark the child's sick notices as read once there are logs to show
            if (activeLog != null || oldLogs.isNotEmpty()) {
                readNotices(kid)
            }
        }
    }

    /**
     * At least one of the three arguments must be non-null; if all are null, only an error
     * snackbar is shown.
     */
    fun load(kid: KidSubClassKotlin?, kidId: String?, destType: DestType?) {
        if (kid == null && kidId == null && destType == null) {
            snackbar.showError()
            return
        }

        viewModelScope.launch {
            isLoading.value = true

            // The role and kid loaders run as concurrent children of this launch and receive this
            // view model.
            launch {
                AbsenceChildViewModelLoadRole(this@AbsenceChildViewModel, destType, kidId, kid)()
            }

            launch {
                AbsenceChildViewModelLoadKid(kid, kidId, this@AbsenceChildViewModel)()
            }

            isLoading.value = false
        }
    }

    /**
     * A separate IO scope is used, so the job is not tied to viewModelScope; errors are only
     * logged, and the screen never shows them.
     */
    private fun readNotices(kid: KidSubClassKotlin) = CoroutineScope(Dispatchers.IO).launch {
        try {
            val notices = NoticeController.getDefaultController(context).notices
            // Only notices whose origin is a SickOrigin and that point at this child are marked;
            // notices for other children are left untouched.
            val sickNotices = notices.filter { it.origin is SickOrigin && it.kid.id == kid.objectId }

            context.setNoticeRead(false, false, sickNotices.map { it.objectId })
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun sendReminder() = viewModelScope.launch {
        isLoading.value = true

        val kid = child.first()
        // -1 is the default for a child that has never had a reminder stored, and it skips the
        // cooldown check.
        val lastReminderSent = reminderPrefKey.getLong(kid.objectId, -1)

        if (lastReminderSent != -1L) {
            val diff = Duration.between(
                Instant.ofEpochSecond(lastReminderSent),
                Instant.now()
            )

            // toHours truncates, so a reminder sent 17 h 59 min ago gives 17, which is below 18
            // and blocks; one sent 18 h ago is let through.
            if (diff.toHours() < 18) {
                isLoading.value = false
                snackbar.showSnack(SnackColor.Yellow, R.string.absence_reminder_sent_close)
                return@launch
            }
        }

        val userRole = role.first()
        val result = AbsencePush.sendReminder(getApplication(), userRole, kid)

        result.exceptionOrNull()?.let { e ->
            isLoading.value = false
            // For a missing role, return@let leaves only the lambda; isSuccess is then false, so
            // nothing else is shown and no time is stored.
            if (e is MissingUserRoleException) {
                snackbar.showSnack(SnackColor.Yellow, R.string.no_parents_connected)
                return@let
            } else {
                // Exceptions that are not a ParseException are passed as null, so showError gets
                // no details.
                return@launch snackbar.showError(e as? ParseException)
            }
        }

        if (result.isSuccess) {
            // The timestamp is stored only after a successful send, so failed attempts do not
            // start the 18-hour wait.
            reminderPrefKey.edit {
                putLong(kid.objectId, Instant.now().epochSecond)
            }

            isLoading.value = false
            snackbar.showSnack(SnackColor.Green, R.string.reminder_sent, "")
        }
    }

    fun addAbsence(startDate: LocalDate, endDate: LocalDate, info: String?) = viewModelScope.launch {
        isLoading.value = true
        val kid = child.first()

        // Failure and NoData return early; invokeOnCompletion below clears the loading flag on
        // every exit path, including cancellation.
        when (val resp = absenceRepository.setChildAbsent(kid, startDate, endDate, info)) {
            is ParseResponse.Failure -> return@launch snackbar.showError(resp.exception)
            is ParseResponse.NoData -> return@launch snackbar.showError()
            is ParseResponse.Success -> {
                val isLockingActive = settings.first().first

                // The active log is replaced only if the returned child carries an absenceLog;
                // otherwise the previous value stays.
                resp.result.absenceLog?.let {
                    val item = ImmutableAbsenceLog.from(it, isLockingActive)
                    activeAbsenceLog.emit(item)
                }

                updateChild.send(kid)
            }
        }
    }.invokeOnCompletion {
        isLoading.value = false
    }

    fun addHistoricAbsence(startDate: LocalDate, endDate: LocalDate, info: String?) =
        viewModelScope.launch {
            isLoading.value = true
            val kid = child.first()

            when (val resp =
                absenceRepository.setHistoricAbsenceLog(kid, startDate, endDate, info)) {
                is ParseResponse.Failure -> {
                    // If no detailed exception can be read, both parts are null, so the check
                    // below cannot match and the generic error is shown.
                    val (code, message) = resp.exception.getDetailedException()
                        ?: Pair<Int?, String?>(null, null)

                    // Only the exact combination of code 141, detailed code 700 and this message
                    // gets the range-conflict snackbar; for example, code 141 with detailed code
                    // 700 but another message still falls through to showError.
                    if (resp.exception.code == 141
                        && code == 700
                        && message == "Span contains logs"
                    ) {
                        return@launch snackbar.showSnack(
                            SnackColor.Red,
                            R.string.absence_error_checked_in_is_in_range
                        )
                    }

                    return@launch snackbar.showError(resp.exception)
                }
                is ParseResponse.NoData -> return@launch snackbar.showError()
                is ParseResponse.Success -> {
                    val isLockingActive = settings.first().first
                    val old = oldAbsenceLogs.first()

                    // sorts in descending order
                    val updated = (old + ImmutableAbsenceLog.from(resp.result, isLockingActive))
                        .sortedDescending()

                    oldAbsenceLogs.emit(updated)
                }
            }
        }.invokeOnCompletion {
            isLoading.value = false
        }

    fun editActiveLog(
        startDate: LocalDate? = null,
        endDate: LocalDate? = null,
        info: String? = null,
    ) = viewModelScope.launch {
        isLoading.value = true
        val kid = child.first()
        // Without an active log this returns silently, with no snackbar, unlike the other
        // active-log actions.
        val log = activeAbsenceLog.first()?.origin ?: return@launch

        when (val resp = absenceRepository.editActiveAbsenceLog(log, startDate, endDate, info)) {
            is ParseResponse.Failure -> return@launch snackbar.showError(resp.exception)
            is ParseResponse.NoData -> return@launch snackbar.showError()
            is ParseResponse.Success -> {
                val isLockingActive = settings.first().first

                resp.result.absenceLog?.let {
                    val item = ImmutableAbsenceLog.from(it, isLockingActive)
                    activeAbsenceLog.emit(item)
                }

                updateChild.send(kid)
                snackbar.showSnack(SnackColor.Green, R.string.absence_absence_was_updated)
            }
        }
    }.invokeOnCompletion {
        isLoading.value = false
    }

    fun makeActiveLogHistoric() = viewModelScope.launch {
        isLoading.value = true
        val log = activeAbsenceLog.first()?.origin ?: return@launch snackbar.showError()

        when (val resp = absenceRepository.changeActiveLogToHistoric(log)) {
            is ParseResponse.Failure -> return@launch snackbar.showError(resp.exception)
            is ParseResponse.NoData -> return@launch snackbar.showError()
            is ParseResponse.Success -> {
                val isLockingActive = settings.first().first

                activeAbsenceLog.emit(null)

                // The closed log is prepended rather than re-sorted, so it sits at the top of the
                // old list.
                val updated = listOf(ImmutableAbsenceLog.from(resp.result, isLockingActive)) + oldAbsenceLogs.first()
                oldAbsenceLogs.emit(updated)
                updateChild.send(child.first())
            }
        }
    }.invokeOnCompletion {
        isLoading.value = false
    }

    fun reportBack(includeToday: Boolean) = viewModelScope.launch {
        isLoading.value = true
        val kid = child.first()
        val log = activeAbsenceLog.first()?.origin ?: return@launch snackbar.showError()

        when (val resp = absenceRepository.reportBack(kid, log, includeToday)) {
            is ParseResponse.Failure -> return@launch snackbar.showError(resp.exception)
            is ParseResponse.NoData -> return@launch snackbar.showError()
            is ParseResponse.Success -> {
                val isLockingActive = settings.first().first
                // The response carries both the updated child and the closed log; the updated
                // child, not the cached one, is sent to the overview.
                val (updatedKid, updatedLog) = resp.result

                activeAbsenceLog.emit(null)

                val updated = listOf(ImmutableAbsenceLog.from(updatedLog, isLockingActive)) + oldAbsenceLogs.first()
                oldAbsenceLogs.emit(updated)
                updateChild.send(updatedKid)
            }
        }
    }.invokeOnCompletion {
        isLoading.value = false
    }

    fun confirmActiveLog(confirmed: Boolean) = viewModelScope.launch {
        isLoading.value = true
        val log = activeAbsenceLog.first()?.origin ?: return@launch snackbar.showError()

        when (val resp = absenceRepository.confirmAbsenceLog(log, confirmed)) {
            is ParseResponse.Failure -> return@launch snackbar.showError(resp.exception)
            is ParseResponse.NoData -> return@launch snackbar.showError()
            is ParseResponse.Success -> {
                val isLockingActive = settings.first().first

                // The server's copy replaces the active log, so its confirmation state on screen
                // comes from the response.
                activeAbsenceLog.emit(ImmutableAbsenceLog.from(resp.result, isLockingActive))
                updateChild.send(child.first())
                snackbar.showSnack(SnackColor.Green, R.string.absence_absence_was_updated)
            }
        }
    }.invokeOnCompletion {
        isLoading.value = false
    }

    fun editOldLog(
        log: ImmutableAbsenceLog,
        startDate: LocalDate? = null,
        endDate: LocalDate? = null,
        info: String? = null
    ) = viewModelScope.launch {
        isLoading.value = true

        when (val resp = absenceRepository.editOldLog(log.origin!!, startDate, endDate, info)) {
            is ParseResponse.Failure -> return@launch snackbar.showError(resp.exception)
            is ParseResponse.NoData -> return@launch snackbar.showError()
            is ParseResponse.Success -> {
                val oldLogs = oldAbsenceLogs.first().toMutableList()
                // Logs are matched by equality; if this log is no longer in the list after the
                // server edit succeeded, the list and snackbar are skipped.
                val indexOfLog = oldLogs.indexOf(log).also {
                    if (it < 0) return@launch
                }

                val isLockingActive = settings.first().first
                oldLogs.removeAt(indexOfLog)
                // The edited log is put back at the same index, so its position is kept even if
                // its dates changed.
                oldLogs.add(indexOfLog, ImmutableAbsenceLog.from(resp.result, isLockingActive))
                oldAbsenceLogs.emit(oldLogs.toList())

                snackbar.showSnack(SnackColor.Green, R.string.absence_absence_was_updated)
            }
        }
    }.invokeOnCompletion {
        isLoading.value = false
    }

    fun removeLog(log: ImmutableAbsenceLog) = viewModelScope.launch {
        isLoading.value = true
        // Active and old logs are told apart by objectId, not by object equality.
        val deletingActive = log.origin!!.objectId == activeAbsenceLog.first()?.origin?.objectId

        when (val resp = absenceRepository.deleteLog(log.origin, deletingActive)) {
            is ParseResponse.Failure -> return@launch snackbar.showError(resp.exception)
            is ParseResponse.NoData -> return@launch snackbar.showError()
            is ParseResponse.Success -> {
                // The branch follows the boolean returned by the repository, not the local
                // deletingActive value.
                if (resp.result) {
                    activeAbsenceLog.emit(null)
                    // Re-emitting the current child value makes combine produce a new state with
                    // the active log cleared.
                    child.replayCache.firstOrNull()?.let { child.emit(it) }
                    updateChild.send(child.first())
                } else {
                    val oldLogs = oldAbsenceLogs.first().toMutableList()
                    val index = oldLogs.indexOf(log)

                    // A log not found in the list after deletion leaves the old list as it was.
                    if (index < 0) return@launch
                    oldLogs.removeAt(index)
                    oldAbsenceLogs.emit(oldLogs.toList())
                }
            }
        }
    }.invokeOnCompletion {
        isLoading.value = false
    }

    /**
     * With no active log, an already completed deferred is returned and no coroutine starts, so
     * await in init returns null at once.
     */
    private fun loadActiveAbsenceLogAsync(
        scope: CoroutineScope,
        activeAbsenceLog: AbsenceLog?,
        isLockingActive: Boolean,
    ) = if (activeAbsenceLog == null) {
        CompletableDeferred<ImmutableAbsenceLog?>(value = null)
    } else {
        scope.async<ImmutableAbsenceLog?> {
            try {
                val loadedActiveAbsenceLog =
                    absenceRepository.loadAbsenceLog(activeAbsenceLog).let {
                        // Failure and NoData both map to null, which makes the elvis below fall
                        // back to fetching the original object directly.
                        when (it) {
                            is ParseResponse.Success -> it.result
                            is ParseResponse.Failure -> null
                            is ParseResponse.NoData -> null
                        }
                    } ?: activeAbsenceLog.fetchNow()

                ImmutableAbsenceLog.from(loadedActiveAbsenceLog, isLockingActive)
            } catch (e: Exception) { // catches ParseException and other nullpointers etc.
                Timber.e(e)
                snackbar.showError(e as? ParseException)
                null
            }
        }
    }

    private fun loadAbsenceLogsAsync(
        scope: CoroutineScope,
        kid: KidSubClassKotlin,
        isLockingActive: Boolean,
    ) = scope.async {
        // onFailure shows the error here; the when then treats Failure the same as NoData and
        // yields an empty list.
        when (val resp = absenceRepository.getChildAbsenceLogs(kid).onFailure { snackbar.showError(it) }) {
            is ParseResponse.Success -> resp.result.map {
                ImmutableAbsenceLog.from(it, isLockingActive)
            }
            is ParseResponse.NoData -> listOf()
            is ParseResponse.Failure -> listOf()
        }.sortedDescending().toMutableList()
    }

    private val context get() = getApplication<Application>()

    /**
     * Pairs an old log with a string resource and a view.
     */
    data class HistoryViewItem(
        val oldLogItem: ImmutableAbsenceLog,
        @StringRes val resourceID: Int,
        val view: View
    )

    data class AbsenceChildState(
        val role: UserRole,
        val child: KidSubClassKotlin,
        val nextScheduledPresence: LocalDate?,
        val activeAbsence: ImmutableAbsenceLog?,
        val oldAbsenceLogs: List<ImmutableAbsenceLog>,
        val showLockButton: Boolean,
        val showReportBackButton: Boolean,
    ) {
        // The active log, if there is one, comes first, ahead of the older logs in their existing
        // order.
        fun getAllAbsenceLogs(): List<ImmutableAbsenceLog> {
            return if (activeAbsence != null) listOf(activeAbsence) + oldAbsenceLogs
            else oldAbsenceLogs
        }
    }
}

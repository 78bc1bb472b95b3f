/*
 * Loads the school's user roles and the event's action states once, at creation. It keeps the
 * active non-staff roles with a user, groups them by user, and splits the rows into read and
 * unread lists that are exposed through eventUserReads. filterUnread chooses which of the two
 * lists is shown. sendReminder sends a push to the unread users and saves the send time in shared
 * preferences, which hasSentReminder reads to block a repeat within 23 hours.
 */
package event.screens.report

import android.content.Context
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import base_data.BaseDataFactory
import event.screens.report.adapter.UserActionStateRead
import events.shared.controller.EventController
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.DestType
import model.Event
import model.UserRole
import repositories.ActionStateRepository
import se.weltalor.android.tyra.R
import user_role.RealmController
import util.ParseResponse
import util.SnackColor
import util.getCurrentUserRoleOrNull

/**
 * Read report of a legacy event: the guardians of the event's departments, split into those who
 * have read it (they have an action state on the event) and those who have not, plus a reminder
 * to the unread ones.
 */
class EventReportViewModel(
    context: Context,
    val event: Event,
    val destType: DestType?,
    val snackBarLiveData: SnackBarLiveData,
) : ViewModel() {

    /**
     * Resolves the role once. It takes the role for destType, and if that lookup gives null, the
     * first value of the current-role flow. The role is shared eagerly with a replay of one, so
     * init and sendReminder get the same role.
     */
    private val userRole = flow {
        emit(RealmController.getCurrentUserRoleOrNull(context, destType) ?: RealmController.currentUserRoleFlow.first())
    }.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * Stays null until the load in init completes, so observers can tell loading apart from an
     * empty result.
     */
    private val _eventUserReads = MutableLiveData<List<UserActionStateRead>?>(null)
    val eventUserReads: LiveData<List<UserActionStateRead>?> get() = _eventUserReads

    /** Read and unread readers, filled once the roles and action states are loaded. */
    private var readList: List<UserActionStateRead> = emptyList()
    private var unreadList: List<UserActionStateRead> = emptyList()
    private var isLoaded = false

    /** The first tab shows the readers, the second the ones who have not read yet. */
    var filterUnread: Boolean = false
        set(value) {
            field = value
            // Before loading finishes, this only stores the chosen tab. init then publishes the
            // matching list when it completes.
            if (isLoaded) _eventUserReads.value = if (value) unreadList else readList
        }

    init {
        viewModelScope.launch {
            val role = userRole.first()
            // A failed role fetch shows an error and goes on with no roles, so the report shows
            // empty lists instead of stopping.
            val roles = when (val response = BaseDataFactory.getBaseDataController(context)
                .userRoleData
                .getUserRoles(role.schoolPointer.objectId)) {
                is ParseResponse.Success -> response.result.orEmpty()
                is ParseResponse.Failure -> {
                    snackBarLiveData.showError(response.exception)
                    emptyList()
                }
                ParseResponse.NoData -> emptyList()
            }
            // Departments without an id are dropped. If none remain, the department filter below
            // lets every guardian through.
            val departmentIds = event.departments.orEmpty().mapNotNull { it.id }.toSet()
            // Guardians of children in the event's departments; no departments means everyone.
            val eventRoles = roles.filter { r ->
                !r.isStaff && r.user != null && r.isActive() &&
                    (departmentIds.isEmpty() || r.kidSubClass?.departmentClass?.objectId in departmentIds)
            }
            // An event without an id has no action states, so every guardian ends up in the unread
            // list.
            val actionStates = event.id?.let { ActionStateRepository().getAllActionStatesFor(it, "events") }.orEmpty()
            // Keeps one state per owner. If an owner has several, associateBy keeps the last one.
            val statesByUser = actionStates.associateBy { it.owner.objectId }

            // A guardian with several matching roles gets one row that holds all of them. For
            // example, two roles for user u1 give one item whose roles list has size 2. The order
            // comes from UserActionStateRead's own comparison.
            val items = eventRoles.groupBy { it.user.objectId }.map { (userId, userRoles) ->
                UserActionStateRead(
                    user = userRoles.first().user,
                    roles = userRoles,
                    actionState = statesByUser[userId]
                )
            }.sorted()
            readList = items.filter { it.actionState != null }
            unreadList = items.filter { it.actionState == null }
            // isLoaded is set before the list is published, so any filterUnread change from here
            // on updates eventUserReads directly.
            isLoaded = true
            _eventUserReads.value = if (filterUnread) unreadList else readList
        }
    }

    // The reminder can be sent again after 23 hours.
    private val eventReminderPref by lazy {
        context.getSharedPreferences(EVENT_REMINDER_PUSH_PREF, Context.MODE_PRIVATE)
    }

    /**
     * Reads the stored epoch seconds for this event, and gives false when nothing is stored. For
     * example, with a send stored at 10:00, a check at 08:59 the next day gives 22 hours and
     * returns true. A check at 09:00 gives 23 hours and returns false.
     */
    var hasSentReminder: Boolean
        get() = eventReminderPref.getLong(event.id, -1L).takeIf { it != -1L }?.let {
            Duration.between(Instant.ofEpochSecond(it), Instant.now()).toHours() < 23
        } ?: false
        /**
         * Setting false does nothing, so the flag clears only once 23 hours have passed.
         */
        private set(value) {
            if (value) eventReminderPref.edit { putLong(event.id, Instant.now().epochSecond) }
        }

    fun sendReminder(context: Context) {
        viewModelScope.launch {
            val role: UserRole = userRole.first()
            // Uses the unread list as it was loaded. Before loading finishes the list is empty, so
            // nothing is sent.
            val userIds = unreadList.map { it.user.objectId }
            if (userIds.isEmpty()) return@launch
            val response = try {
                EventController().sendReminder(
                    currentUserRoleId = role.objectId,
                    eventTimeId = event.eventTimeId,
                    eventGroupInfoId = event.eventGroupInfoId ?: event.id,
                    userIds = userIds,
                )
            } catch (e: IllegalArgumentException) {
                // An IllegalArgumentException from the call is handled like no data, so the user
                // sees the generic error instead of a crash.
                ParseResponse.NoData
            }
            when (response) {
                is ParseResponse.Success -> {
                    snackBarLiveData.showSnack(SnackColor.Green, context.getString(R.string.reminder_sent, ""))
                    // The time is saved only after a successful send, so a failed send can be
                    // retried at once.
                    hasSentReminder = true
                }
                is ParseResponse.Failure -> snackBarLiveData.showError(response.exception)
                ParseResponse.NoData -> snackBarLiveData.showError()
            }
        }
    }

    companion object {
        const val EVENT_REMINDER_PUSH_PREF = "event_reminder_push_pref"
    }
}

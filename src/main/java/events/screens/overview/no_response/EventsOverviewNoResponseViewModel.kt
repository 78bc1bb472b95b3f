/*
 * Builds the data for a screen listing who has not responded to one event time, and sends
 * reminders to them. The overview data is loaded through EventController whenever the filter, the
 * user role or the refresh timestamp changes, and is exposed as a StateFlow. That StateFlow feeds
 * the tab counts and three derived lists (all, read, unread). overFlow then picks one of these
 * lists by filterOn. Nothing is fetched until updateFilter sets a first filter, because the
 * loading combine skips a null filter. Reminder sends record who was reminded in a shared
 * StateFlow, so every list rebuilds with that information.
 */
package events.screens.overview.no_response

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import base_data.BaseDataFactory
import events.models.EventDetailsData
import events.models.EventNoResponseOverviewData
import events.models.OverviewFilterOnEnum
import events.models.OverviewListItem
import events.shared.controller.EventController
import events.shared.filter.EventsFilterModel
import java.time.LocalDateTime
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.DepartmentSubClass
import model.DestType
import model.UserRole
import se.weltalor.android.tyra.R
import user_role.RealmController
import util.ParseResponse
import util.SnackColor
import util.getCurrentUserRole
import util.handleExceptionSingle

class EventsOverviewNoResponseViewModel constructor(
    context: Context,
    private val event: EventDetailsData,
    val destType: DestType?
) : ViewModel() {
    val snackBar: SnackBarLiveData = SnackBarLiveData(context)
    /**
     * Starts true and is only cleared by overFlow, so the empty label stays hidden until the first
     * list arrives.
     */
    val isLoading = MutableStateFlow(true)
    val repo = EventController()

    /**
     * Ids collected from successful reminder sends; each derived list combines with it, so an
     * update rebuilds the lists without another fetch.
     */
    private val reminderWasSentToUserIds = MutableStateFlow<List<String>>(emptyList())
    val reminderWasSentToAll = MutableStateFlow<Boolean>(false)

    /**
     * With no destType, the flow follows the current role flow and changes with it; otherwise the
     * role is looked up once for that destType. Eager sharing with a replay of 1 lets
     * userRole.first() in the send methods return the cached role.
     */
    val userRole: SharedFlow<UserRole> =
        flow {
            if (destType == null)
                emitAll(RealmController.currentUserRoleFlow)
            else
                emit(RealmController.getCurrentUserRole(context, destType))
        }.shareIn(viewModelScope, SharingStarted.Eagerly, 1)


    val deps: Flow<List<DepartmentSubClass>> =
        BaseDataFactory.getBaseDataController(context)
            .schoolDepartmentsFlow

    private val _filter = MutableStateFlow<EventsFilterModel?>(null)

    /**
     * The getter runs on every access, so each read creates a new shared flow in viewModelScope
     * rather than reusing one.
     */
    val filter: SharedFlow<EventsFilterModel>
        get() = _filter.filterNotNull()
            .shareIn(viewModelScope, SharingStarted.Lazily, 1)
    val filterOn = MutableStateFlow<OverviewFilterOnEnum>(OverviewFilterOnEnum.ALL)

    /**
     * Only a change of value re-triggers the combine below; refresh writes a new timestamp to
     * force a reload with the same filter and role.
     */
    private val updatedAt = MutableStateFlow(LocalDateTime.now())

    /**
     * The timestamp value is ignored; it only serves as a trigger.
     */
    val noResponseItem = combine(
        _filter.filterNotNull(), userRole, updatedAt
    ) { model, userRole, _ ->
        val departmentIds = model.departments.mapNotNull {
            // Null entries and unselected departments are dropped, leaving the unique ids to send.
            if (it?.isSelected == true) it.department.uniqueId
            else null
        }

        // Without an event time id the result is null, which tabCounts filters out and the lists
        // receive as is.
        val eventTimeId = event.eventTimeId ?: return@combine null

        // Department ids are passed only when there is no destType and at least one department is
        // selected; otherwise null is passed. For example, two selected departments with destType
        // null send both ids, and the same selection with a destType sends null.
        when (val response =
            repo.getEventInfoOverview(
                userRole,
                event.eventGroupInfoId,
                eventTimeId,
                if (destType == null && departmentIds.isNotEmpty()) departmentIds else null
            )
        ) {
            // Failure and NoData become exceptions, so handleExceptionSingle receives them
            // together with the snackbar.
            null -> null
            is ParseResponse.Success -> response.result
            is ParseResponse.Failure -> throw response.exception
            ParseResponse.NoData -> throw NoSuchElementException()
        }
    }.handleExceptionSingle(snackBar)
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            EventNoResponseOverviewData()
        )

    /**
     * Counts are ordered all, read, unread; distinctUntilChanged drops repeats caused by reloads
     * that return the same numbers.
     */
    val tabCounts: Flow<List<Int>> =
        noResponseItem.filterNotNull()
            .map { listOf(it.allCount, it.readCount, it.unreadCount) }
            .distinctUntilChanged()

    private fun returnGroupedItems(isRead: Boolean?): Flow<List<OverviewListItem>> = noResponseItem
        .let { GroupedItemsFlow(it, isRead) }
        .combine(reminderWasSentToUserIds) { noResList, reminderUserIds ->
            groupNoResponseItems(noResList, reminderUserIds)
        }


    private fun returnFixDepNameItems(context: Context, isMulti: Boolean, isRead: Boolean?): Flow<List<OverviewListItem>> =
        noResponseItem
            .let { FixDepNameItemsFlow(it, isRead, isMulti) }
            .combine(reminderWasSentToUserIds) { noResList, reminderUserIds ->
                FixDepNameListBuilder(context, isMulti).build(noResList, reminderUserIds)
            }

    /**
     * Each tab concatenates three lists in a fixed order: grouped items, multi-mode items, then
     * single-mode items. Lazy sharing with a replay of 1 keeps the last list for later collectors.
     */
    private val allFlow = combine(
        returnGroupedItems(null),
        returnFixDepNameItems(context, true, null),
        returnFixDepNameItems(context, false, null)
    ) { deptList, flatList, groupedByNameList -> deptList + flatList + groupedByNameList }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    private val readFlow = combine(
        returnGroupedItems(true),
        returnFixDepNameItems(context, true, true),
        returnFixDepNameItems(context, false, true)
    ) { deptList, flatList, groupedByNameList -> deptList + flatList + groupedByNameList }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)


    private val unreadFlow = combine(
        returnGroupedItems(false),
        returnFixDepNameItems(context, true, false),
        returnFixDepNameItems(context, false, false)
    ) { deptList, flatList, groupedByNameList -> deptList + flatList + groupedByNameList }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * All three tab flows are collected even though only one is shown, so a tab switch returns a
     * list at once.
     */
    val overFlow: Flow<List<OverviewListItem>> =
        combine(
            allFlow,
            readFlow,
            unreadFlow,
            filterOn
        ) { all, read, unread, onList ->
            when (onList) {
                OverviewFilterOnEnum.ALL -> all
                OverviewFilterOnEnum.READ -> read
                OverviewFilterOnEnum.UNREAD -> unread
                else -> all
            }
        }.onCompletion {
            // Clears loading both when a list arrives and when the flow ends, so the empty label
            // can appear in either case.
            isLoading.value = false
        }.onEach {
            isLoading.value = false
        }

    /**
     * True only when the shown list is empty and loading has finished.
     */
    val isShowEmptyLabel: StateFlow<Boolean> =
        combine(overFlow, isLoading) { list, loading ->
            list.isEmpty() && !loading
        }.stateIn(viewModelScope, SharingStarted.Lazily, false)

    init {
        viewModelScope.launch {
        }
    }

    fun refresh() {
        updatedAt.update {
            LocalDateTime.now()
        }
    }

    fun setFilterOn(fOn: OverviewFilterOnEnum) {
        filterOn.value = fOn
    }

    /**
     * Fields not copied here keep their earlier values, or the defaults on the first call. Only
     * departments whose objectId is among the event's departmentIds are kept, so departments
     * outside the event never reach the request.
     */
    fun updateFilter(filter: EventsFilterModel) {
        _filter.update { old ->
            val new = (old ?: EventsFilterModel()).copy(
                isDefaultFilterDateRangeApplied = filter.isDefaultFilterDateRangeApplied,
                departments = filter.departments.filter {
                    it?.department?.objectId in event.departmentIds
                },
            )
            new
        }
    }

    /**
     * The yellow "sending" snack appears before any check, so a missing event time id is followed
     * by an error snack.
     */
    fun sendReminder(context: Context, listItem: OverviewListItem): Job =
        viewModelScope.launch {
            snackBar.showSnack(SnackColor.Yellow, context.getString(R.string.sending_reminder))
            // The user id may be null here and is passed to the repository as is.
            val userId = listItem.noResponseUserData?.userId
            val eventTimeId = event.eventTimeId ?: run {
                snackBar.showError()
                return@launch
            }
            val r = repo.sendReminder(
                currentUserRoleId = userRole.first().objectId,
                eventTimeId = eventTimeId,
                userId = userId
            )
            when (r) {
                is ParseResponse.Failure -> {
                    snackBar.showError(r.exception)
                }

                ParseResponse.NoData -> {
                    snackBar.showError()
                }

                is ParseResponse.Success -> {
                    snackBar.showSnack(
                        SnackColor.Green, context.getString(
                            R.string.reminder_sent, "\uD83D\uDC4D",
                        )
                    )
                    // The list item's id is recorded, not the user id; distinct keeps a repeated
                    // send from adding a duplicate.
                    reminderWasSentToUserIds.update {
                        (it + listItem.id).distinct()
                    }
                }
            }
        }

    fun sendReminderToAll(context: Context): Job =
        viewModelScope.launch {
            snackBar.showSnack(SnackColor.Yellow, context.getString(R.string.sending_reminder))
            // Reads the list for the current tab once. Items whose hasRead is true are skipped,
            // and items without user data are kept, because a missing hasRead counts as unread. An
            // empty result becomes null.
            val userIdsToSendReminder = overFlow.first()
                .filterNot { it.noResponseUserData?.hasRead ?: false }
                .map { it.noResponseUserData?.userId ?: "" }
                .takeIf { it.isNotEmpty() }

            val eventTimeId = event.eventTimeId ?: run {
                snackBar.showError()
                return@launch
            }
            val r = repo.sendReminder(
                currentUserRoleId = userRole.first().objectId,
                eventTimeId = eventTimeId,
                userIds = userIdsToSendReminder
            )
            when (r) {
                is ParseResponse.Failure -> {
                    snackBar.showError(r.exception)
                }

                ParseResponse.NoData -> {
                    snackBar.showError()
                }

                is ParseResponse.Success -> {
                    snackBar.showSnack(
                        SnackColor.Green, context.getString(
                            R.string.reminder_sent, "\uD83D\uDC4D",
                        )
                    )
                    // Set only on success, and never reset within this ViewModel.
                    reminderWasSentToAll.emit(true)
                    // Records user ids here, unlike the single send, which records item ids; a
                    // null list adds nothing.
                    reminderWasSentToUserIds.update {
                        (it + userIdsToSendReminder.orEmpty()).distinct()
                    }
                }
            }
        }
}

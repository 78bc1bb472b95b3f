/*
 * Loads the "requires response" overview for one event time from EventController and splits its
 * participants into accepted, declined, not-replied and has-message lists for display.
 * requireResponseItem re-fetches whenever the filter, the current user role or
 * participantsWereUpdatedAt changes. Each status list combines grouped and department-named item
 * flows with reminderWasSentToUserIds, and overFlow picks one list by filterOn. Reminder, booking,
 * presence and count actions call the repository, and on success they bump
 * participantsWereUpdatedAt, which triggers a reload. Nothing is fetched until _filter holds a
 * non-null model.
 */
package events.screens.overview.requires_response

import events.screens.overview.requires_response.acceptedFlowItems as acceptedCombine
import events.screens.overview.requires_response.declinedFlowItems as declinedCombine
import events.screens.overview.requires_response.notRepliedFlowLambda as notRepliedCombine
import events.screens.overview.requires_response.hasMessageFlowLambda as hasMessageCombine
import events.screens.overview.requires_response.overFlowLambda as overFlowCombine
import events.screens.overview.requires_response.isShowEmptyLabelLambda as isShowEmptyLabelCombine
import events.screens.overview.requires_response.sendReminder as sendReminderFor
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import base_data.BaseDataFactory
import events.models.EventDetailsData
import events.models.EventFor
import events.models.EventRequiresResponseOverviewData
import events.models.EventRequiresResponseOverviewUserData
import events.models.OverviewFilterOnEnum
import events.models.OverviewListItem
import events.models.ResponseStatus
import events.shared.EventOptionActivitiesMenu
import events.shared.controller.EventController
import events.shared.filter.EventsFilterModel
import java.time.LocalDateTime
import java.util.NoSuchElementException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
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
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.ParseWrapperKotlin
import model.Department
import model.UserRole
import repositories.UserRoleRepositoryKotlin
import user_role.RealmController
import util.ParseResponse
import util.handleExceptionSingle
import util.getCurrentUserRole
import model.DestType

class EventsOverviewRequiresResponseViewModel(
    context: Context,
    val event: EventDetailsData,
    val destType: DestType?
) : ViewModel() {
    val snackBar = SnackBarLiveData(context)
    /**
     * Starts true and is cleared on every overFlow emission; the participate-response methods set
     * it again while they run.
     */
    val isLoading = MutableStateFlow(true)

    /**
     * Ids already reminded, fed into every status list so items can reflect sent reminders;
     * sendReminderToAll only adds to it and removes duplicates.
     */
    internal val reminderWasSentToUserIds = MutableStateFlow<List<String>>(emptyList())
    val reminderWasSentToAll = MutableStateFlow(false)
    /**
     * Used only as a reload trigger; requireResponseItem ignores its value, so any new timestamp
     * forces a new fetch.
     */
    private val participantsWereUpdatedAt = MutableStateFlow(LocalDateTime.now())
    val repo = EventController()
    val userRoleRepo = UserRoleRepositoryKotlin(context)

    /**
     * With no destType this follows the Realm role flow continuously; otherwise it emits one role
     * looked up for that destination. Eager sharing with replay 1 lets userRole.first() in the
     * actions return the latest role.
     */
    val userRole = flow {
        if (destType == null) emitAll(RealmController.currentUserRoleFlow)
        else emit(RealmController.getCurrentUserRole(context, destType))
    }.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    val deps: Flow<ParseWrapperKotlin<List<Department>>> = BaseDataFactory
        .getBaseDataController(context)
        .departments
        .asFlow()

    /**
     * Null means no filter yet; the public filter drops nulls and replays the last model to new
     * collectors.
     */
    internal val _filter = MutableStateFlow<EventsFilterModel?>(null)
    val filter: SharedFlow<EventsFilterModel> =
        _filter.filterNotNull().shareIn(viewModelScope, SharingStarted.Lazily, 1)
    /**
     * Selects which status list overFlow emits, ACCEPTED by default.
     */
    val filterOn = MutableStateFlow(OverviewFilterOnEnum.ACCEPTED)


    val requireResponseItem: SharedFlow<EventRequiresResponseOverviewData?> = combine(
        filter.filterNotNull(),
        userRole,
        participantsWereUpdatedAt
    ) { filter, userRole, _ ->
        val deps = filter.departments.mapNotNull {
            // Only selected entries contribute, e.g. [A selected, B unselected, null] gives
            // [A.uniqueId].
            if (it?.isSelected == true) it.department.uniqueId
            else null
        }
        // Without an eventTimeId the result is null, which the filterNotNull consumers below skip.
        val eventTimeId = event.eventTimeId ?: return@combine null
        val eventGroupInfoId = event.eventGroupInfoId
        // Department ids are sent only when there is no destType and at least one department is
        // selected; otherwise depIds is null, even if departments are selected.
        val result = repo.getEventActivitiesGroupOverview(
            role = userRole,
            eventGroupId = eventGroupInfoId,
            eventTimeId = eventTimeId,
            depIds = if (destType == null && deps.isNotEmpty()) deps else null
        )
        // A null result passes through as null, while Failure and NoData are thrown so
        // handleExceptionSingle(snackBar) receives them before the result is shared eagerly with
        // replay 1.
        when (result) {
            null -> null
            is ParseResponse.Failure -> throw result.exception
            ParseResponse.NoData -> throw NoSuchElementException()
            is ParseResponse.Success -> result.result
        }
    }.handleExceptionSingle(snackBar).shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)

    /**
     * Counts per tab are derived from each non-null overview, and distinctUntilChanged suppresses
     * repeats of an equal result.
     */
    val tabCounts = requireResponseItem
        .filterNotNull()
        .let { CountsFlow(it) }
        .distinctUntilChanged()

    /**
     * Reads false until FullFlow emits for the first loaded overview.
     */
    val isMaxLimitReached: StateFlow<Boolean> = requireResponseItem
        .filterNotNull()
        .let { FullFlow(it, this) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Pairs the status's grouped items with the latest reminded ids through listSingleDep; a
     * change in either input recomputes the list.
     */
    @Suppress("SENSELESS_COMPARISON")
    private fun returnGroupedItems(
        filterOnEnum: OverviewFilterOnEnum
    ) = GroupedItemsFlow(requireResponseItem, filterOnEnum)
        .combine(reminderWasSentToUserIds) { list, sentIds -> listSingleDep(list, sentIds) }

    /**
     * Like returnGroupedItems but goes through listOnDep with the isMulti flag; every call builds
     * its own flow chain, so each status creates one for true and one for false.
     */
    @Suppress("SENSELESS_COMPARISON")
    private fun returnFixDepNameItems(
        context: Context,
        isMulti: Boolean,
        filterOnEnum: OverviewFilterOnEnum
    ) = ReturnFixDepNameItemsFlow(requireResponseItem, filterOnEnum, isMulti)
        .combine(reminderWasSentToUserIds) { list, sentIds -> listOnDep(context, isMulti, list, sentIds) }

    /**
     * combine emits nothing until all three sources have emitted once. The merge runs on
     * Dispatchers.Default and is shared lazily with replay 1, so switching tabs reuses the cached
     * list.
     */
    private val acceptedFlow = combine(
        returnGroupedItems(OverviewFilterOnEnum.ACCEPTED),
        returnFixDepNameItems(context, true, OverviewFilterOnEnum.ACCEPTED),
        returnFixDepNameItems(context, false, OverviewFilterOnEnum.ACCEPTED)
    ) { list, multiDepList, singleDepList -> acceptedCombine(list, multiDepList, singleDepList) }
        .flowOn(Dispatchers.Default)
        .shareIn(
            viewModelScope,
            SharingStarted.Lazily,
            1
        )
    /**
     * Built the same way as acceptedFlow, for declined responses.
     */
    private val declinedFlow = combine(
        returnGroupedItems(OverviewFilterOnEnum.DECLINED),
        returnFixDepNameItems(context, true, OverviewFilterOnEnum.DECLINED),
        returnFixDepNameItems(context, false, OverviewFilterOnEnum.DECLINED)
    ) { list, multiDepList, singleDepList -> declinedCombine(list, multiDepList, singleDepList) }
        .flowOn(Dispatchers.Default)
        .shareIn(
            viewModelScope,
            SharingStarted.Lazily,
            1
        )
    /**
     * Besides overFlow, sendReminderToAll reads this directly with first(), which suspends until
     * all three sources have produced a value.
     */
    private val notRepliedFlow = combine(
        returnGroupedItems(OverviewFilterOnEnum.NOT_REPLIED),
        returnFixDepNameItems(context, true, OverviewFilterOnEnum.NOT_REPLIED),
        returnFixDepNameItems(context, false, OverviewFilterOnEnum.NOT_REPLIED)
    ) { list, multiDepList, singleDepList -> notRepliedCombine(list, multiDepList, singleDepList) }
        .flowOn(Dispatchers.Default)
        .shareIn(
            viewModelScope,
            SharingStarted.Lazily,
            1
        )
    /**
     * Built the same way as acceptedFlow, for responses that carry a message.
     */
    private val hasMessageFlow = combine(
        returnGroupedItems(OverviewFilterOnEnum.HAS_MESSAGE),
        returnFixDepNameItems(context, true, OverviewFilterOnEnum.HAS_MESSAGE),
        returnFixDepNameItems(context, false, OverviewFilterOnEnum.HAS_MESSAGE)
    ) { list, multiDepList, singleDepList -> hasMessageCombine(list, multiDepList, singleDepList) }
        .flowOn(Dispatchers.Default)
        .shareIn(
            viewModelScope,
            SharingStarted.Lazily,
            1
        )

    /**
     * All four status lists stay subscribed, so changing filterOn only re-runs overFlowCombine and
     * triggers no new fetch. This flow is not shared, so each collector runs its own combine over
     * the shared sources.
     */
    val overFlow: Flow<List<OverviewListItem>> =
        combine(
            acceptedFlow,
            declinedFlow,
            notRepliedFlow,
            hasMessageFlow,
            filterOn
        ) { accepted, declined, notReplied, hasMessage, filterOn ->
            overFlowCombine(accepted, declined, notReplied, hasMessage, filterOn)
        }
            .onCompletion {
                // Only a non-null cause reaches handleOverFlow; normal completion is ignored.
                if (it != null) handleOverFlow(this, it)
            }
            .onEach { isLoading.value = false }
            .flowOn(Dispatchers.Default)

    /**
     * Starts false and follows overFlow and isLoading once collected.
     */
    val isShowEmptyLabel: StateFlow<Boolean> =
        overFlow
            .combine(isLoading) { list, isLoading -> isShowEmptyLabelCombine(list, isLoading) }
            .stateIn(
                viewModelScope,
                SharingStarted.Lazily,
                false
            )

    init {
        viewModelScope.launch {
            // Starts department loading when the view model is created, handing over the view
            // model itself.
            loadFilterDepartments(context, this@EventsOverviewRequiresResponseViewModel)
        }
    }

    fun setFilterOn(fOn: OverviewFilterOnEnum) {
        filterOn.value = fOn
    }

    /**
     * Copies only the date-range flag and the departments onto the previous model, or onto a
     * default model if none exists, and keeps the other fields. Departments whose objectId is not
     * in event.departmentIds are dropped, e.g. [d1, d2] with event departments [d1] gives [d1].
     */
    fun updateFilter(filter: EventsFilterModel) {
        _filter.update { oldModel ->
            (oldModel ?: EventsFilterModel()).copy(
                isDefaultFilterDateRangeApplied = filter.isDefaultFilterDateRangeApplied,
                departments = filter.departments.filter {
                    it?.department?.objectId in event.departmentIds
                }
            )
        }
    }

    /**
     * Returns the launched Job so callers can await or cancel the reminder.
     */
    fun sendReminder(listItem: OverviewListItem): Job = viewModelScope.launch {
        sendReminderFor(listItem = listItem)
    }

    fun sendReminderToAll(): Job = viewModelScope.launch {
        // Kid events remind the kids' relatives, all others the users themselves
        val list: List<String>? = when (event.eventFor) {
            // Kid events collect the non-null relative user ids, which may leave an empty list.
            // Other events map missing user ids to empty strings and turn an empty list into null.
            EventFor.Kid, EventFor.KidPlus -> notRepliedFlow.first()
                .flatMap { it.requireResponseUserData?.relatives.orEmpty() }
                .mapNotNull { it.userId }
            else -> notRepliedFlow.first()
                .map { it.requireResponseUserData?.userId.orEmpty() }
                .takeIf { it.isNotEmpty() }
        }

        // The not-replied list is read before this check, and a missing eventTimeId shows a
        // generic error without calling the server.
        val eventTimeId = event.eventTimeId ?: return@launch snackBar.showError()
        val resultFromServer = repo.sendReminder(
            currentUserRoleId = userRole.first().objectId,
            eventTimeId = eventTimeId,
            userIds = list
        )
        when (resultFromServer) {
            is ParseResponse.Failure -> snackBar.showError(resultFromServer.exception)
            ParseResponse.NoData -> snackBar.showError()
            is ParseResponse.Success -> {
                // On success the reminded ids are merged, e.g. old [a, b] plus [b, c] gives [a, b,
                // c]; a null list adds nothing.
                reminderWasSentToAll.emit(true)
                reminderWasSentToUserIds.update { oldIds ->
                    (oldIds + (list ?: emptyList())).distinct()
                }
            }
        }
    }

    fun handleParticipateResponse(
        userData: EventRequiresResponseOverviewUserData,
        responseStatus: ResponseStatus?,
        eventOptionActivitiesMenu: EventOptionActivitiesMenu?
    ) {
        // Set before the launch and cleared in invokeOnCompletion, which runs after success,
        // failure or cancellation.
        isLoading.value = true
        viewModelScope.launch {
            handleParticipateResponseLambda(userData, responseStatus, this@EventsOverviewRequiresResponseViewModel, eventOptionActivitiesMenu)
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    fun handleMassParticipateResponse(listOfUserData: List<EventRequiresResponseOverviewUserData>, eventOptionActivitiesMenu: EventOptionActivitiesMenu?) {
        // Same loading bracket as handleParticipateResponse, around the bulk handler.
        isLoading.value = true
        viewModelScope.launch {
            handleMassParticipateResponseLambda(eventOptionActivitiesMenu, this@EventsOverviewRequiresResponseViewModel, listOfUserData = listOfUserData)
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    /**
     * Requires event.eventTimeId, since !! throws otherwise. Exactly one id list is sent: kidIds
     * for a kid, where a missing kidId becomes an empty string, or userIds for a user.
     */
    internal fun acceptBookingToEventTime(userData: EventRequiresResponseOverviewUserData) {
        viewModelScope.launch {
            val resultFromServer = repo.acceptBookingToEventTime(
                currentUserRole = userRole.first(),
                eventTimeId = event.eventTimeId!!,
                kidIds = if (!userData.isUser) listOf(userData.kidId.orEmpty()) else null,
                userIds = if (userData.isUser) listOf(userData.userId) else null,
            )
            // Only success triggers a reload; Failure and NoData are shown in the snackbar and the
            // data stays as it was.
            when (resultFromServer) {
                is ParseResponse.Failure -> snackBar.showError(resultFromServer.exception)
                ParseResponse.NoData -> snackBar.showError()
                is ParseResponse.Success -> participantsWereUpdatedAt.emit(LocalDateTime.now())
            }
        }
    }

    /**
     * Mirrors acceptBookingToEventTime for declining, with the same id rules and reload on
     * success.
     */
    internal fun declineBookingToEventTime(userData: EventRequiresResponseOverviewUserData) {
        viewModelScope.launch {
            val resultFromServer = repo.declineBookingToEventTime(
                currentUserRole = userRole.first(),
                eventTimeId = event.eventTimeId!!,
                kidIds = if (!userData.isUser) listOf(userData.kidId.orEmpty()) else null,
                userIds = if (userData.isUser) listOf(userData.userId) else null
            )
            when (resultFromServer) {
                is ParseResponse.Failure -> snackBar.showError(resultFromServer.exception)
                ParseResponse.NoData -> snackBar.showError()
                is ParseResponse.Success -> participantsWereUpdatedAt.emit(LocalDateTime.now())
            }
        }
    }

    /**
     * Sends every given participant id in one request with a single presence flag.
     */
    internal fun editPresenceForEvent(userData: List<EventRequiresResponseOverviewUserData>, isPresent: Boolean) {
        viewModelScope.launch {
            val resultFromServer = repo.editPresenceForEvent(
                currentUserRole = userRole.first(),
                eventTimeId = event.eventTimeId!!,
                participantIds = userData.map { it.id },
                isPresent = isPresent
            )
            when (resultFromServer) {
                is ParseResponse.Failure -> snackBar.showError(resultFromServer.exception)
                ParseResponse.NoData -> snackBar.showError()
                is ParseResponse.Success -> participantsWereUpdatedAt.emit(LocalDateTime.now())
            }
        }
    }

    /**
     * Suspends the caller instead of launching, so callers can order work after it.
     */
    internal suspend fun logCount(listOfUserData: List<EventRequiresResponseOverviewUserData>) {
        // An empty list sends no request and triggers no reload.
        if(listOfUserData.isEmpty()) return

        val resultFromServer = repo.saveCountedParticipants(
            currentUserRole = userRole.first(),
            eventTimeId = event.eventTimeId!!,
            participantIds = listOfUserData.map { it.id },
        )
        when (resultFromServer) {
            is ParseResponse.Failure -> snackBar.showError(resultFromServer.exception)
            ParseResponse.NoData -> snackBar.showError()
            is ParseResponse.Success -> participantsWereUpdatedAt.emit(LocalDateTime.now())
        }
    }

    /**
     * Runs the lookup inside coroutineScope, so any child work it starts finishes before the
     * caller resumes.
     */
    suspend fun getNamesFromUserRoleIds(
        context: Context,
        accepted: String?,
        cancelled: String?
    ): Pair<String?, String?> = coroutineScope {
        return@coroutineScope getNamesFromUserRoleIdsLambda(accepted, cancelled, this@EventsOverviewRequiresResponseViewModel, context)
    }

    fun refresh() {
        // Any new timestamp makes requireResponseItem fetch again with the current filter and
        // role.
        participantsWereUpdatedAt.update { LocalDateTime.now() }
    }

}

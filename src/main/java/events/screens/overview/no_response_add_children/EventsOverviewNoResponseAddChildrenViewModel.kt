/*
 * Screen state for an event's participants who have not responded or who were added as children.
 * Everything is derived from one fetched overview, `noResponseItem`. It is re-fetched whenever the
 * filter, the user role or the `participantsWereUpdatedAt` timestamp changes. Three combined flows
 * (unread, read and added kids) are merged by `filterOn` into `overFlow`, which is the list the
 * screen renders. Actions send reminders or change bookings and presence through
 * `EventController`. After a successful change, most actions bump the timestamp so the overview is
 * fetched again, while reminders are recorded locally in `reminderWasSentToUserIds`.
 */
package events.screens.overview.no_response_add_children

import events.screens.overview.no_response_add_children.handleRequiredResponse as handleRequiredResponseJob
import events.screens.overview.no_response_add_children.massHandleRequiredResponse as massHandleRequiredResponseJob
import events.screens.overview.no_response_add_children.readFlow as readFlowTransform
import events.screens.overview.no_response_add_children.combineAddedKids as addedKidsFlowTransform
import events.screens.overview.no_response_add_children.overFlow as overFlowTransform
import events.screens.overview.no_response_add_children.isShowEmptyLabel as isShowEmptyLabelTransform
import events.screens.overview.no_response_add_children.loadAddableKids as initialLoad
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import base_data.BaseDataFactory
import events.models.EventActivitiesOverviewNoResponse
import events.models.EventDetailsData
import events.models.EventRequiresResponseOverviewUserData
import events.models.OverviewFilterOnEnum
import events.models.OverviewListItem
import events.shared.EventOptionActivitiesMenu
import events.shared.controller.EventController
import events.shared.filter.EventsFilterModel
import java.time.LocalDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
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
import model.DestType
import model.UserRole
import se.weltalor.android.tyra.R
import user_role.RealmController
import util.ParseResponse
import util.SnackColor
import util.getCurrentUserRole
import util.handleExceptionSingle

/**
 * The context is used to build the snack bar, the base data controller and the per-department item
 * mappers, and it is passed to `initialLoad`.
 */
class EventsOverviewNoResponseAddChildrenViewModel (
    context: Context,
    val event: EventDetailsData,
    val destType: DestType?
) : ViewModel() {
    val snackBar = SnackBarLiveData(context)

    /**
     * Starts true and is cleared by each `overFlow` emission, so the loading state lasts until the
     * first list is built; the required-response actions raise it again while they run.
     */
    val isLoading = MutableStateFlow(true)

    //keep track of sent reminders. Update here to update data flows
    private val reminderWasSentToUserIds = MutableStateFlow<List<String>>(listOf())
    /**
     * Only ever set to true here, after a successful reminder to everyone.
     */
    val reminderWasSentToAll = MutableStateFlow(false)

    /**
     * Bumping this value re-runs the `noResponseItem` fetch, so it acts as a refresh trigger after
     * any successful change.
     */
    private val participantsWereUpdatedAt = MutableStateFlow(LocalDateTime.now())

    val repo = EventController()
    /**
     * When `destType` is null this keeps following the live current-role flow; otherwise it emits
     * one role for that destination. Eager sharing with a replay of 1 lets `userRole.first()`
     * return the cached role without waiting for a new fetch.
     */
    val userRole: SharedFlow<UserRole> = flow<UserRole> {
        if (destType == null) {
            emitAll(RealmController.currentUserRoleFlow)
        } else {
            emit(RealmController.getCurrentUserRole(context, destType))
        }
    }.shareIn(
        viewModelScope,
        SharingStarted.Eagerly,
        1
    )
    val deps = BaseDataFactory.getBaseDataController(context).departments.asFlow()
    /**
     * Stays null until `updateFilter` runs, and `noResponseItem` only fetches after it holds a
     * value.
     */
    internal val _filter = MutableStateFlow<EventsFilterModel?>(null)
    val filterOn = MutableStateFlow(OverviewFilterOnEnum.ADDED)
    val searchQuery = MutableStateFlow<String?>(null)
    /**
     * Re-fetches the overview on every change of filter, role or update timestamp. The initial
     * value is an empty overview, so readers never see "no value yet", but the value becomes null
     * when the event has no time id or the response is null.
     */
    val noResponseItem = combine(
        _filter.filterNotNull(),
        userRole,
        participantsWereUpdatedAt
    ) { filter, role, _ ->
        val departmentIds = filter.departments.mapNotNull { it?.let { if (it.isSelected) it.department.uniqueId else null } }
        val eventTimeId = event.eventTimeId ?: return@combine null
        val eventGroupInfoId = event.eventGroupInfoId
        val activityId = eventGroupInfoId
        // Department ids are sent only when at least one is selected and no `destType` is set;
        // otherwise `depIds` is null.
        when (val result = repo.getEventActivitiesGroupNoResponseOverview(role, activityId, eventTimeId, depIds = departmentIds.takeIf { departmentIds.isNotEmpty() && destType == null })) {
            is ParseResponse.Success -> result.result
            is ParseResponse.Failure -> throw result.exception
            // A `NoData` result is turned into an exception so that `handleExceptionSingle`
            // handles it the same way as a failure.
            ParseResponse.NoData -> throw NoSuchElementException()
            null -> null
        }
    }.handleExceptionSingle(snackBar)
        .stateIn(viewModelScope, SharingStarted.Eagerly, EventActivitiesOverviewNoResponse())

    /**
     * Null overviews are skipped, and identical counts are not re-emitted.
     */
    val tabCounts = noResponseItem
        .filterNotNull()
        .map { it.toTabCounts() }
        .distinctUntilChanged()

    /**
     * Like the unread and added-kids flows below, this combines one grouped source with two
     * department-named sources (multi and single). Lazy sharing with a replay of 1 starts it on
     * first use, keeps it running, and replays the last list.
     */
    private val readFlow = combine(
        returnGroupedItems(true),
        returnFixDepNameItems(context, true, true),
        returnFixDepNameItems(context, false, true)
    ) { grouped, fixed, other -> readFlowTransform(grouped, fixed, other) }
        .shareIn(
            viewModelScope,
            SharingStarted.Lazily,
            1
        )

    private val unreadFlow = combine(
        returnGroupedItems(false),
        returnFixDepNameItems(context, true, false),
        returnFixDepNameItems(context, false, false)
    ) { grouped, fixed, other -> UnreadFlowCombiner()(grouped, fixed, other) }
        .shareIn(
            viewModelScope,
            SharingStarted.Lazily,
            1
        )

    private val addedKidsFlow = combine(
        returnGroupedAddedKidsItems(),
        returnFixDepNameAddedKidsItems(context, true),
        returnFixDepNameAddedKidsItems(context, false)
    ) { grouped, fixed, other -> addedKidsFlowTransform(grouped, fixed, other) }
        .shareIn(
            viewModelScope,
            SharingStarted.Lazily,
            1
        )

    /**
     * Exposes the filter once it is set, hiding the initial null.
     */
    val filter = _filter.filterNotNull().shareIn(
        viewModelScope,
        SharingStarted.Lazily,
        1
    )

    /**
     * Picks among the three lists according to the current `filterOn` tab. An exceptional
     * completion is passed to `overFlowCatch`, and every emission ends the initial loading state.
     */
    val overFlow: Flow<List<OverviewListItem>> = combine(
        unreadFlow,
        readFlow,
        addedKidsFlow,
        filterOn
    ) { unread, read, addedKids, filterOn -> overFlowTransform(unread, read, addedKids, filterOn) }
        .onCompletion { if (it != null) overFlowCatch(it) }
        .onEach { isLoading.value = false }
        .shareIn(
            viewModelScope,
            SharingStarted.Lazily,
            1
        )


    /**
     * Starts as false until both the list and the loading flag have produced values.
     */
    val isShowEmptyLabel = combine(overFlow, isLoading) { list, isLoading ->
        isShowEmptyLabelTransform(list, isLoading)
    }.stateIn(viewModelScope, SharingStarted.Lazily, false)

    init {
        viewModelScope.launch {
            initialLoad(context, this@EventsOverviewNoResponseAddChildrenViewModel)
        }
    }


    /**
     * All four builders below re-combine with `reminderWasSentToUserIds`, so recording a sent
     * reminder rebuilds the items without a new fetch.
     */
    private fun returnGroupedItems(isRead: Boolean) = noResponseItem
        .let { returnSingleDepartmentUsers(isRead, it) }
        .combine(reminderWasSentToUserIds) { list, wasReminderSentIds ->
            returnGroupedItemsListSingleDep(list, wasReminderSentIds)
        }

    private fun returnFixDepNameItems(context: Context, isMulti: Boolean, isRead: Boolean) = noResponseItem
        .let { ReturnFixDepNameItemsFlow(it, isRead, isMulti) }
        .combine(reminderWasSentToUserIds) { list, wasReminderSentIds ->
            ReturnFixDepNameItemsListOnDep(context, isMulti)(list, wasReminderSentIds)
        }

    private fun returnGroupedAddedKidsItems() = noResponseItem
        .let { ReturnGroupedAddedKidsItemsFlow(it) }
        .combine(reminderWasSentToUserIds) { list, wasReminderSentIds ->
            returnGroupedAddedKidsItemsListSingleDep(list, wasReminderSentIds)
        }

    private fun returnFixDepNameAddedKidsItems(context: Context, isMulti: Boolean) = noResponseItem
        .let { ReturnFixDepNameAddedKidsItemsFlow(it, isMulti) }
        .combine(reminderWasSentToUserIds) { list, wasReminderSentIds ->
            ReturnFixDepNameAddedKidsItemsListOnDep(context, isMulti)(list, wasReminderSentIds)
        }

    fun setFilterOn(fOn: OverviewFilterOnEnum) {
        this.filterOn.value = fOn
    }

    /**
     * Keeps only department chips whose department `objectId` belongs to the event and always
     * clears tags. The other fields of the current filter, or of a default one when none is set
     * yet, are kept apart from the date-range flag.
     */
    fun updateFilter(filter: EventsFilterModel) {
        _filter.update {
            //we use departmentIds for filtering
            val currentFilter = it ?: EventsFilterModel()
            val depChipsSharingDepartmentWithEvent = filter.departments.filter { it?.department?.objectId in event.departmentIds }

            return@update currentFilter.copy(isDefaultFilterDateRangeApplied = filter.isDefaultFilterDateRangeApplied,
                tags = listOf(),
                departments = depChipsSharingDepartmentWithEvent)
        }
    }

    /**
     * Reminds a single user. On success, only the list item's id is recorded locally; no success
     * snack is shown and nothing is re-fetched.
     */
    fun handleNotRequiredResponse(context: Context, listItem: OverviewListItem) = viewModelScope.launch {
        snackBar.showSnack(SnackColor.Yellow, context.getString(R.string.sending_reminder))
        val userId = listItem.noResponseUserData?.userId
        // Without an event time id no request is sent and a generic error snack is shown.
        val eventTimeId = event.eventTimeId ?: return@launch snackBar.showError()
        when(val result = repo.sendReminder(userRole.first().objectId, eventTimeId, userId = userId)) {
            is ParseResponse.Success -> {
                    reminderWasSentToUserIds.update { (it + listItem.id).distinct() }
            }

            is ParseResponse.Failure -> {
                snackBar.showError(result.exception)
            }

            ParseResponse.NoData -> {
                snackBar.showError()
            }
        }
    }

    /**
     * `invokeOnCompletion` clears the loading flag whether the job finishes, fails or is
     * cancelled.
     */
    fun handleRequiredResponse(userData: EventRequiresResponseOverviewUserData, eventOptionActivitiesMenu: EventOptionActivitiesMenu?) {
        isLoading.value = true
        viewModelScope.launch { handleRequiredResponseJob(eventOptionActivitiesMenu, this@EventsOverviewNoResponseAddChildrenViewModel, userData) }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    fun massHandleRequiredResponse(
        overviewListItems: List<OverviewListItem>?,
        selectedParticipantIDs: List<String>?,
        eventOptionActivitiesMenu: EventOptionActivitiesMenu?
    ) {
        // With no selection the method returns before touching `isLoading`, so the flag is not
        // left raised.
        if (selectedParticipantIDs.isNullOrEmpty()) return
        isLoading.value = true
        viewModelScope.launch { massHandleRequiredResponseJob(
            eventOptionActivitiesMenu,
            overviewListItems,
            selectedParticipantIDs
        ) }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    /**
     * Reminds every user currently in the unread list. `first()` waits for that list if it has not
     * been built yet.
     */
    fun sendReminderToAll(context: Context) = viewModelScope.launch {
        snackBar.showSnack(SnackColor.Yellow, context.getString(R.string.sending_reminder))
        // An empty unread list becomes null, so `userIds` is sent as null rather than as an empty
        // list.
        val reminderUserIds = unreadFlow.first().map { it.noResponseUserData?.userId ?: "" }.takeIf { it.isNotEmpty() }
        val eventTimeId = event.eventTimeId ?: return@launch snackBar.showError()
        when(val result = repo.sendReminder(userRole.first().objectId, eventTimeId, userIds = reminderUserIds)) {
            is ParseResponse.Success -> {
                snackBar.showSnack(SnackColor.Green, context.getString(R.string.reminder_sent, "\uD83D\uDC4D"))
                    // Marks the bulk reminder as sent and merges the reminded ids into the local
                    // set without duplicates.
                    reminderWasSentToAll.emit(true)
                    reminderWasSentToUserIds.update { (it + (reminderUserIds ?: listOf())).distinct() }
            }

            is ParseResponse.Failure -> {
                snackBar.showError(result.exception)
            }

            ParseResponse.NoData -> {
                snackBar.showError()
            }
        }
    }

    /**
     * Requires a non-null `event.eventTimeId`, because the `!!` throws otherwise. The same rule
     * holds for the three booking and presence methods below and for `saveCountedParticipants`. On
     * success each of them bumps the timestamp to re-fetch the overview.
     */
    internal suspend fun acceptBookingToEventTime(kidIds: List<String>) {
        when(val result = repo.acceptBookingToEventTime(userRole.first(), event.eventTimeId!!, kidIds)) {
            is ParseResponse.Success -> {
                participantsWereUpdatedAt.emit(LocalDateTime.now())
            }
            is ParseResponse.Failure -> {
                snackBar.showError(result.exception)
            }
            ParseResponse.NoData -> {
                snackBar.showError()
            }
        }
    }
    /**
     * Same as `acceptBookingToEventTime`, but also marks the accepted kids as present.
     */
    internal suspend fun acceptBookingToEventTimeAndMakePresent(kidIds: List<String>) {
        when(val result = repo.acceptBookingToEventTime(userRole.first(), event.eventTimeId!!, kidIds, isPresent = true)) {
            is ParseResponse.Success -> {
                participantsWereUpdatedAt.emit(LocalDateTime.now())
            }
            is ParseResponse.Failure -> {
                snackBar.showError(result.exception)
            }
            ParseResponse.NoData -> {
                snackBar.showError()
            }
        }
    }

    internal suspend fun declineBookingToEventTime(kidIds: List<String>) {
        when(val result = repo.declineBookingToEventTime(userRole.first(), event.eventTimeId!!, kidIds)) {
            is ParseResponse.Success -> {
                participantsWereUpdatedAt.emit(LocalDateTime.now())
            }

            is ParseResponse.Failure -> {
                snackBar.showError(result.exception)
            }

            ParseResponse.NoData -> {
                snackBar.showError()
            }
        }
    }

    /**
     * Sets presence to the given value for all listed participants in one request.
     */
    internal suspend fun editPresenceForEvent(participantIds: List<String>, isPresent: Boolean) {
        when (val result = repo.editPresenceForEvent(userRole.first(), event.eventTimeId!!, participantIds, isPresent)) {
            is ParseResponse.Success -> {
                participantsWereUpdatedAt.emit(LocalDateTime.now())
            }
            is ParseResponse.Failure -> {
                snackBar.showError(result.exception)
            }
            ParseResponse.NoData -> {
                snackBar.showError()
            }
        }
    }

    /**
     * Translates participant ids into list item ids using the current list. For items (i1, p1) and
     * (i2, p2) with the selection [p2, p9], the ids are [i2].
     */
    internal suspend fun saveCountedParticipants(selectedParticipantIDs: List<String>) {
        val ids = overFlow.first().filter { it.participantId in selectedParticipantIDs }.map { it.id }
        // If no selected participant appears in the list, no request is sent.
        if (ids.isEmpty()) return
        when (val result = repo.saveCountedParticipants(userRole.first(), event.eventTimeId!!, ids)) {
            is ParseResponse.Success -> {
                participantsWereUpdatedAt.emit(LocalDateTime.now())
            }

            is ParseResponse.Failure -> {
                snackBar.showError(result.exception)
            }

            ParseResponse.NoData -> {
                snackBar.showError()
            }
        }
    }

    /**
     * Forces a new overview fetch through the same trigger that the successful actions use.
     */
    fun refresh() {
        participantsWereUpdatedAt.update { LocalDateTime.now() }
    }
}

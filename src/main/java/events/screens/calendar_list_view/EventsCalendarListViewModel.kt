/*
 * Holds the state behind an events screen that shows a list and a month calendar, and reloads
 * events when the filter, tab or visible month changes. The user role arrives as a shared flow;
 * the staff flag, the department choices and every fetch wait on it. fetchListEvents loads a wide
 * date span with bookings into listState, and its completion always calls
 * fetchAMonthCalendarEvents, which narrows calendarItems to the visible month from data already
 * held or from a new query. tabbedListState combines listState with the chosen tab, and the
 * empty-state flows are derived from it. isLoading is set before each job starts and cleared when
 * the job completes.
 */
package events.screens.calendar_list_view

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.emitAll
import kotlinx.parcelize.parcelableCreator
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import base_data.BaseDataFactory
import com.kizitonwose.calendar.core.atStartOfMonth
import com.kizitonwose.calendar.core.yearMonth
import com.parse.ParseException
import events.models.EventListData
import events.models.EventListItem
import events.models.EventListItemData
import events.shared.controller.EventController
import events.shared.filter.EventsFilterModel
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZonedDateTime
import java.time.temporal.TemporalAdjusters
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.DepartmentSubClass
import model.DepartmentSubClassSelectable
import model.DestType
import model.UserRole
import user_role.RealmController
import util.ParseResponse
import util.SnackColor
import util.fetchAsNeeded
import util.getCurrentUserRole

/**
 * Context feeds the snack bar, Realm, base data and the role lookup in init; groupId is the
 * fallback group for both fetches; timeId seeds the time object flow; destType and kidId are used
 * only to build the role flow.
 */
class EventsCalendarListViewModel(
    context: Context,
    val groupId: String?,
    timeId: String?,
    destType: DestType?,
    kidId: String?,
) : ViewModel() {

    // loading progress bar
    val isLoading: MutableStateFlow<Boolean> = MutableStateFlow(true)

    // snack bar
    val snackBar = SnackBarLiveData(context)

    // event controller
    internal val repo = EventController()

    // event realm persistence
    internal val realmPersistence = RealmController.realmPersistence(context)

    // baseDataController
    private val baseData = BaseDataFactory.getBaseDataController(context)

    // user role flow
    val userRole: SharedFlow<UserRole> = flow {
        // Null roles are dropped, so every userRole.first() call in this class suspends until a
        // real role arrives; replay 1 with eager sharing lets later callers get the latest role at
        // once.
        emitAll(userRoleFlow(destType, context, kidId).filterNotNull())
    }.shareIn(started = SharingStarted.Eagerly, replay = 1, scope = viewModelScope)

    // is a staff stateFlow
    val isStaff = UserStaffFlow(userRole.filterNotNull()).stateIn(
        started = SharingStarted.Eagerly, initialValue = false, scope = viewModelScope
    )

    // calendar timeObject
    private val _timeObjectId: MutableStateFlow<String?> = MutableStateFlow(timeId)
    /**
     * Read-only view; updateTimeObjectId is the only writer.
     */
    val timeObjectId get() = _timeObjectId.asStateFlow()

    // kids department
    private val parentKidsDepartment: Flow<DepartmentSubClass?> =
        DepartmentClassFlow(isStaff, this@EventsCalendarListViewModel)

    /**
     * Seeded once from the Realm filter's saved department IDs, or empty when there is no
     * persistence; the Set drops duplicate IDs. It decides which school departments start
     * selected, and both fetches send it as the department filter.
     */
    internal val _persistedDepartmentIDs = MutableStateFlow(
        (realmPersistence?.realmFilter?.selectedEventDepartments ?: emptyList()).toSet()
    )
    private val persistedDepartmentIDs get() = _persistedDepartmentIDs.asStateFlow()

    // schoolDepartments
    private val schoolDepartments = MutableStateFlow<List<DepartmentSubClass>>(listOf())

    /**
     * Baseline that the current filter is compared against to detect a user change.
     */
    private val initialFilter = MutableStateFlow(EventsFilterModel())

    private val _eventsFilter = MutableStateFlow(EventsFilterModel())
    val eventsFilter get() = _eventsFilter.asStateFlow()

    /**
     * The when branches are checked in order: a parent's kid department wins and is the only
     * entry, selected. Otherwise, with persisted IDs {A} and school departments [A, B], A is
     * selected and B is not. With no persisted IDs, every school department is selected, and with
     * no school departments the list is empty. Being a cold flow, onEach copies the result into
     * the filter only while something collects it, which the first() call in init does once.
     */
    private val departmentsSelectableList = combine(
        parentKidsDepartment,
        schoolDepartments,
        persistedDepartmentIDs
    ) { parentKidDepModel, schoolDeps, persistedDeps ->
        when {
            parentKidDepModel != null -> {
                listOf(
                    DepartmentSubClassSelectable(
                        department = parentKidDepModel,
                        isSelected = true
                    )
                )
            }

            persistedDeps.isNotEmpty() && schoolDeps.isNotEmpty() -> {
                schoolDeps.filterNotNull().map { dep ->
                    DepartmentSubClassSelectable(
                        department = dep, isSelected = persistedDeps.contains(dep.uniqueId)
                    )
                }
            }

            persistedDeps.isEmpty() && schoolDeps.isNotEmpty() -> {
                schoolDeps.filterNotNull().map { dep ->
                    DepartmentSubClassSelectable(department = dep, isSelected = true)
                }
            }

            else -> listOf()
        }
    }.onEach { departments ->
        _eventsFilter.update { filter ->
            filter.copy(departments = departments)
        }
    }

    // get FILTER_CHANGE state
    private val filterChangeLivData = combine(
        initialFilter, eventsFilter
    ) { initialFilterModel, currentEventFilter ->
        FilterChangeCheck()(currentEventFilter, initialFilterModel)
    }.stateIn(scope = viewModelScope, started = SharingStarted.Eagerly, initialValue = false)
        .onCompletion {
            initialFilter.emit(eventsFilter.value)
        }

    // single event to open, dismissing the fragment
    private val _openEventAndDismissFragment = Channel<EventListItemData>()
    /**
     * A Channel created without a capacity is rendezvous, so send in fetchListEvents suspends
     * until the UI collects; receiveAsFlow hands each event to a single collector once.
     */
    val openEventAndDismissFragment get() = _openEventAndDismissFragment.receiveAsFlow()

    // ListState viewModel tab states
    private val _tabState = MutableStateFlow(TabState.ALL)
    private val tabState = _tabState.asStateFlow()

    // base list state
    private val _listState = MutableStateFlow(ListState())
    internal val listState = _listState.asStateFlow()

    // tabbed ListState
    val tabbedListState = combine(listState, tabState) { listState, flowType ->
        listState.tabbedListState(flowType)
    }.stateIn(started = SharingStarted.Eagerly, initialValue = ListState(), scope = viewModelScope)

    /**
     * Event dates taken from the tabbed list, shared with replay 1 so that the empty-list check
     * always has a latest value to combine.
     */
    private val listEventDates = EventDatesOfListItemsFlow(tabbedListState).shareIn(
        scope = viewModelScope, started = SharingStarted.Eagerly, replay = 1
    )

    /**
     * Same as the list dates, but derived from the calendar items of the tabbed state.
     */
    private val calendarEventDates = EventDatesOfCalendarItemsFlow(tabbedListState)
        .shareIn(scope = viewModelScope, started = SharingStarted.Eagerly, replay = 1)

    /**
     * Null means no scroll is pending; switching tabs resets it.
     */
    val scrollToPosition = MutableStateFlow<Int?>(null)

    // empty state messages
    @FlowPreview
    val showEmptyListResult = combine(
        tabbedListState.debounce(50), listEventDates.debounce(50), isLoading.debounce(10)
    ) { mbs, eventDatesList, loading ->
        EmptyListResultCondition(mbs, eventDatesList, loading)
    }

    /**
     * Both empty-state checks debounce their inputs, 50 ms for the lists and 10 ms for the loading
     * flag, so only values that stay unchanged for that long reach the condition.
     */
    @FlowPreview
    val showEmptyCalendarResult = combine(
        tabbedListState.debounce(50), calendarEventDates.debounce(50), isLoading.debounce(10)
    ) { mbs, calendarEventItemsList, loading ->
        EmptyCalendarResultCondition(mbs, calendarEventItemsList, loading)
    }


    /**
     * The keys are compared in the listed order; a later key is used only when all earlier keys
     * tie. The same comparator sorts the list fetch and the month fetch.
     */
    private val eventItemComparator = compareBy<EventListItemData>(
        EventDateSortKey,
        MissingStartAtSortKey,
        StartAtSortKey,
        NotImportantInformationSortKey,
        EventTypeOrderSortKey,
        CreatedAtSortKey)

    /**
     * Runs once: it loads departments for the role's school, fills listState from the role and
     * saved preferences, sets the default filter, and then reads the school's week setting.
     */
    init {
        // get school departments list
        viewModelScope.launch {
            // This must be emitted before departmentsSelectableList.first() below; otherwise that
            // combine's first value sees the empty initial list. The school filter waits for the
            // role to arrive.
            val roleSchool = userRole.first().school
            // Only departments whose school equals the role's school are kept, taken from the
            // first value of the base data flow.
            schoolDepartments.emit(
                baseData.schoolDepartmentsFlow.first().filter { it.school == roleSchool })

            // configure view state (list/calendar)
            _listState.update {
                // The staff flag is computed here by waiting for the first value of UserStaffFlow
                // rather than reading isStaff, whose initial value is false. Without saved
                // preferences, week numbers are shown and the calendar is hidden.
                it.copy(
                    userRole = userRole.first(),
                    isStaff = UserStaffFlow(userRole.filterNotNull()).first(),
                    isShowWeekNumber = realmPersistence?.realmFilter?.isEventsShowCalendarWeekNumbers
                        ?: true,
                    isCalendarVisible = realmPersistence?.realmFilter?.isEventsShowCalendar
                        ?: false
                )
            }

            // set default filter states
            _eventsFilter.update {
                // God mode is offered only to super users; departments.first() also runs the
                // onEach that writes the same list into the filter.
                it.copy(
                    showGodMode = userRole.first().isSuperUser, departments = departmentsSelectableList.first()
                )
            }

            // If this block fails, isSevenDayWeek keeps its default of false.
            try {
                val role = RealmController.getCurrentUserRole(context)
                val school = role.schoolSubClass.fetchAsNeeded()
                // A null settings reference throws here and falls through to the generic Exception
                // branch, which shows a snack without a message.
                val settings = school.settings!!.fetchAsNeeded()
                _listState.update {
                    it.copy(
                        isSevenDayWeek = settings.eventIs7DayWeek
                    )
                }
            } catch (e: ParseException) {
                // Parse errors are shown with their own exception; any other failure gets the
                // generic error.
                snackBar.showError(e)
            } catch (error: Exception) {
                snackBar.showError()
            }
        }
    }

    /**
     * eventGroupInfoId narrows the query to one group; null falls back to the constructor's
     * groupId.
     */
    fun fetchListEvents(eventGroupInfoId: String?) {
        // Set before launching, so the UI shows progress at once. This job does not clear it; the
        // month fetch started on completion does.
        isLoading.value = true
        viewModelScope.launch(Dispatchers.IO) {

            // The filter flow is a StateFlow, so first() returns its current value without
            // waiting.
            val tempFilter = eventsFilter.first()

            val userRole = userRole.first()

            // With no dates in the filter, the span runs from three months before today to
            // twenty-four months after. Departments come from the persisted ID set, not from the
            // filter's departments list, and only event types marked selected are sent.
            val repoRes = repo.getEventsForWithBooking(
                role = userRole,
                dateSpanStart = tempFilter.startDate ?: LocalDate.now().minusMonths(3),
                dateSpanEnd = tempFilter.endDate ?: LocalDate.now().plusMonths(24),
                filterDepartmentsIds = persistedDepartmentIDs.value.toList(),
                filterTags = tempFilter.tags,
                null,
                filterEventTypes = tempFilter.eventTypes.filterNotNull().filter { it.isSelected }.map { it.eventType },
                filterEventsStaffVisibility = tempFilter.staffVisibility,
                godMode = tempFilter.isGodMode,
                groupInfoId = eventGroupInfoId ?: groupId
            )

            // On Failure the list state is left as it was; NoData changes nothing either.
            when (repoRes) {

                is ParseResponse.Failure -> snackBar.showError(repoRes.exception)

                ParseResponse.NoData -> Unit

                is ParseResponse.Success -> {

                    var eventResult = repoRes.result.events
                    val data = repoRes.result

                    // single event: open it directly
                    if (!eventGroupInfoId.isNullOrBlank() && eventResult.size == 1) {
                        // Only when a group ID was passed and exactly one event came back: the
                        // screen is asked to open that event, and the list update is skipped. The
                        // completion handler still runs.
                        _openEventAndDismissFragment.send(eventResult.first())
                        return@launch
                    }

                    // if regular multiple events check closest day
                    eventResult = eventResult.sortedWith(eventItemComparator)

                    // The closest day is computed from the sorted event dates and waited on before
                    // the state is written.
                    val closestDay = getClosestDay(eventResult.map { it.eventDate })?.await()

                    // Both list and calendar receive the full sorted result; the month fetch that
                    // follows then narrows calendarItems to the visible month.
                    _listState.update {
                        it.copy(
                            listItems = eventResult.toList(),
                            bookings = data.bookings,
                            calendarItems = eventResult.toList(),
                            closestDay = closestDay
                        )
                    }
                }
            }
        }.invokeOnCompletion {
            // Runs on success, failure, early return or cancellation alike, and always for the
            // visible month.
            fetchAMonthCalendarEvents(listState.value.visibleCalendarMonth)
        }
    }

    /**
     * Picks one of three paths: reuse the current calendar items, slice the month out of
     * listItems, or query the repository for that month.
     */
    private fun fetchAMonthCalendarEvents(
        visibleCalendarMonth: YearMonth? = LocalDate.now().yearMonth
    ) {
        // Cleared in the completion handler, whichever path returns.
        isLoading.value = true
        viewModelScope.launch(Dispatchers.IO) {

            val tempFilter = eventsFilter.first()

            // Read once, before any update below, so every check uses the same snapshot.
            val list = listState.value.listItems

            // Keeps only calendar items whose type is selected in the filter; if no type is
            // selected the result is empty and the reuse path is skipped.
            val matchedFilteredItems = listState.value.calendarItems.filterNotNull().filter { event ->
                tempFilter.eventTypes.filterNotNull().filter { it.isSelected }.map { it.eventType }
                    .contains(event.eventType)
            }

            // Reuse happens only when the first matching item falls in the requested month; only
            // that first item's month is compared.
            if (matchedFilteredItems.isNotEmpty() && matchedFilteredItems.first().eventDate.yearMonth == visibleCalendarMonth) {
                _listState.update {
                    it.copy(calendarItems = matchedFilteredItems)
                }
                return@launch
            }

            // A null argument falls back to the month held in state; if both are null the bounds
            // stay null and the query below uses the current month.
            val calendarFirstDay =
                visibleCalendarMonth?.atStartOfMonth() ?: listState.value.visibleCalendarMonth?.atStartOfMonth()
            val calendarLastDay =
                visibleCalendarMonth?.atEndOfMonth() ?: listState.value.visibleCalendarMonth?.atEndOfMonth()

            // Slicing is chosen only when the whole month lies strictly between the dates of the
            // first and last list items. This relies on listItems being ordered so that those two
            // items bound the range.
            if (calendarLastDay != null && list.isNotEmpty() && calendarFirstDay != null &&
                calendarFirstDay.isAfter(list.first()?.eventDate) && calendarLastDay.isBefore(list.last()?.eventDate)
            ) {
                // For example, if items 3 to 6 fall inside the month, the slice is subList(3, 7);
                // a month with no items yields two equal indexes and an empty slice. If the
                // indexes cross, subList throws IllegalArgumentException and the fallback filters
                // by month instead.
                val shortList = try {
                    list.subList(
                        list.indexOfFirst { it?.eventDate?.isAfter(calendarFirstDay.minusDays(1)) == true },
                        list.indexOfLast { it?.eventDate?.isBefore(calendarLastDay.plusDays(1)) == true } + 1)
                } catch (_: IllegalArgumentException) {
                    // The fallback compares against the month in state, not the argument.
                    list.filterNotNull().filter { listState.value.visibleCalendarMonth == it.eventDate.yearMonth }
                }
                _listState.update {
                    it.copy(calendarItems = shortList.toList())
                }
                return@launch
            }

            val userRole = userRole.first()

            // Unlike the list fetch, this one returns no bookings, and it always uses the
            // constructor's groupId.
            val repoRes = repo.getEventsFor(
                role = userRole,
                dateSpanStart = calendarFirstDay ?: LocalDate.now().withDayOfMonth(1),
                dateSpanEnd = calendarLastDay ?: LocalDate.now().with(TemporalAdjusters.lastDayOfMonth()),
                persistedDepartmentIDs.value.toList(),
                filterTags = tempFilter.tags,
                null,
                filterEventTypes = tempFilter.eventTypes.filterNotNull().filter { it.isSelected }.map { it.eventType },
                filterEventsStaffVisibility = tempFilter.staffVisibility,
                godMode = tempFilter.isGodMode,
                groupInfoId = groupId
            )

            // Failure leaves calendarItems unchanged; NoData clears them.
            when (repoRes) {
                is ParseResponse.Failure -> snackBar.showError(repoRes.exception)
                ParseResponse.NoData -> _listState.update {
                    it.copy(calendarItems = emptyList())
                }
                is ParseResponse.Success -> {
                    // Example: for a non-staff user, an event with onlyStaff set is dropped; staff
                    // keep every event.
                    val groupAsResult = if (repoRes.result.isEmpty()) listOf() else {

                        // staff see all events, others only those not limited to staff
                        when (listState.first().isStaff) {
                            true -> repoRes.result

                            false -> {
                                repoRes.result.filter { event ->
                                    !event.onlyStaff
                                }
                            }
                        }
                    }
                    val sortedResult = groupAsResult.sortedWith(eventItemComparator)

                    _listState.update {
                        it.copy(calendarItems = sortedResult.toList())
                    }
                }
            }
        }.invokeOnCompletion {
            // Runs after every path, including the two early returns.
            isLoading.value = false
        }
    }

    /**
     * The pending scroll is cleared first, so a position meant for the old tab is not applied to
     * the new one.
     */
    fun updateTabState(state: TabState) {
        updateRecyclerPosition(null)
        _tabState.update { state }
    }

    enum class TabState { ALL, PUBLIC, STAFF_ONLY }

    /**
     * Copies the given filter's fields over the current one; showGodMode is not among them, so it
     * keeps its current value.
     */
    fun updateEventFilterModel(filter: EventsFilterModel) {
        viewModelScope.launch {

            // previous values, to detect a filter change
            val previousEventTypes = eventsFilter.value.eventTypes
            // These are captured before the update so the comparison below sees the old values.
            val previousDepartments = eventsFilter.value.departments
            val previousTags = eventsFilter.value.tags
            val previousStaffVisibility = eventsFilter.value.staffVisibility

            _eventsFilter.update {
                it.copy(
                    startDate = filter.startDate,
                    endDate = filter.endDate,
                    isDefaultFilterDateRangeApplied = filter.isDefaultFilterDateRangeApplied,
                    departments = filter.departments,
                    tags = filter.tags,
                    eventTypes = filter.eventTypes,
                    staffVisibility = filter.staffVisibility,
                    isGodMode = filter.isGodMode
                )
            }

            // Persisting runs in its own coroutine and does not hold up the reload decision.
            saveToPersistenceSelectedEventDepartments(filter.departments)

            // A reload happens if departments, types, staff visibility or tags changed, or if the
            // date range is not the default. Example: if only isGodMode changed and the default
            // range is applied, no reload happens.
            if (filter.departments != previousDepartments ||
                filter.eventTypes != previousEventTypes ||
                filter.staffVisibility != previousStaffVisibility ||
                filter.tags != previousTags || !filter.isDefaultFilterDateRangeApplied
            ) {
                delay(100)
                // The filter has already been updated above, so the fetch reads the new values
                // through eventsFilter.first().
                fetchListEvents(null)
            } else {
                // No reload is needed, so the loading flag is cleared here.
                isLoading.value = false
            }
        }
    }

    private fun saveToPersistenceSelectedEventDepartments(departments: List<DepartmentSubClassSelectable?>) {
        viewModelScope.launch {
            SaveSelectedEventDepartments(departments, this@EventsCalendarListViewModel)()
        }
    }

    /**
     * Turning the unread-only view on or off discards the read copies that setAllEventsAsRead
     * stored.
     */
    fun updateIsShowOnlyUnread(showOnlyUnread: Boolean) {
        _listState.update {
            it.copy(isShowOnlyUnread = showOnlyUnread, formerlyUnreadItems = emptyList())
        }
    }

    fun updateTimeObjectId(objectId: String?) {
        _timeObjectId.update { objectId }
    }

    /**
     * Takes items from calendarItems whose date equals the given day; null clears both the items
     * and the selection.
     */
    fun updateSelectedDate(date: LocalDate?) {
        _listState.update {
            it.copy(
                singleDateItems = if (date == null) listOf()
                else it.calendarItems.filterNotNull().filter { it.eventDate == date }, selectedDate = date
            )
        }
    }

    /**
     * The month is stored first, so the month fetch's fallbacks see the same month.
     */
    fun updateCalendarMonth(month: YearMonth?) {
        _listState.update {
            it.copy(visibleCalendarMonth = month)
        }

        fetchAMonthCalendarEvents(month)
    }

    /**
     * The Realm write runs in a separate coroutine, so clearing the loading flag does not wait for
     * it.
     */
    fun toggleWeekNumbersVisibility() {
        isLoading.value = true
        viewModelScope.launch {
            val previous = listState.value.isShowWeekNumber

            _listState.update {
                it.copy(isShowWeekNumber = previous.not())
            }

            saveToPersistenceIsCalendarShowWeekNumbers(!previous)
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    /**
     * After toggling, the list is refetched only when the current filter-change flag is true;
     * first() on that StateFlow returns its current value at once.
     */
    fun toggleCalendarVisibility() {
        isLoading.value = true
        viewModelScope.launch {
            val previous = listState.value.isCalendarVisible
            _listState.update {
                it.copy(isCalendarVisible = previous.not())
            }
            saveToPersistenceIsShowCalendar(!previous)

            if (filterChangeLivData.first()) {
                fetchListEvents(null)
            }
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    fun updateRecyclerPosition(position: Int?) {
        scrollToPosition.value = position
    }

    /**
     * Every call launches its own job, and each job clears the loading flag when it ends.
     */
    fun deleteEvent(eventListItem: EventListItem, deleteFutureEventsInGroup: Boolean? = false) {
        isLoading.value = true
        viewModelScope.launch {
            DeleteEventAction(eventListItem, this@EventsCalendarListViewModel, deleteFutureEventsInGroup)()
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    /**
     * Only items that are EventListItem are deleted; other kinds in the list are ignored.
     */
    fun deleteEvents(events: List<EventListItemData>) {
        events.forEach { event ->
            if (event is EventListItem) deleteEvent(event)
        }
    }

    /**
     * With no persistence nothing is written; a failure is shown only when the exception has a
     * message.
     */
    private fun saveToPersistenceIsCalendarShowWeekNumbers(isShowWeekNumber: Boolean) {
        viewModelScope.launch {
            try {
                realmPersistence?.realmFilter?.isEventsShowCalendarWeekNumbers = isShowWeekNumber
            } catch (e: Exception) {
                e.message?.let {
                    snackBar.showSnack(SnackColor.Red, it)
                }
            }
        }
    }

    /**
     * Follows the same rules as the week-number save: no persistence means no write, and only
     * failures with a message are shown.
     */
    private fun saveToPersistenceIsShowCalendar(isShowCalendar: Boolean) {
        viewModelScope.launch {
            try {
                realmPersistence?.realmFilter?.isEventsShowCalendar = isShowCalendar
            } catch (e: Exception) {
                e.message?.let {
                    snackBar.showSnack(SnackColor.Red, it)
                }
            }
        }
    }

    /**
     * Items already read are left as they are. Every list item that shares the event's group ID is
     * marked read, not only the given one; calendarItems are not changed.
     */
    fun checkAndUpdateReadState(event: EventListItemData) {
        if (event.isRead) return

        isLoading.value = true
        viewModelScope.launch(Dispatchers.Default) {
            // update curr listItems
            _listState.update { state ->
                state.copy(listItems = state.listItems.map {
                    if (event.eventGroupInfoId == it?.eventGroupInfoId) {
                        it?.copy(isRead = true)
                    } else it
                })
            }
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    /**
     * Starts the closest-day computation in this coroutine scope; the caller awaits its result.
     */
    private suspend fun getClosestDay(list: List<LocalDate>) = coroutineScope {
        ClosestDayAsync(list).start(this)
    }

    // list and calendar screen state
    data class ListState(
        val listItems: List<EventListItemData?> = listOf(),
        val bookings: EventListData.Bookings? = null,
        val calendarItems: List<EventListItemData?> = listOf(),
        val singleDateItems: List<EventListItemData?> = listOf(),
        val userRole: UserRole? = null,
        val isStaff: Boolean = false,
        val isSevenDayWeek: Boolean = false,
        val isShowWeekNumber: Boolean = true,
        val isCalendarVisible: Boolean = false,
        val visibleCalendarMonth: YearMonth? = LocalDate.now().yearMonth,
        val selectedDate: LocalDate? = null,
        val isShowOnlyUnread: Boolean = false,
        val formerlyUnreadItems: List<EventListItemData?> = listOf(),
        val closestDay: LocalDate? = null
    ) : Parcelable {

        /**
         * Staff see the count of other people's bookings, everyone else their own; missing
         * bookings give 0.
         */
        val bookMeetingCount
            get() = when (isStaff) {
                true -> bookings?.others?.size ?: 0
                false -> bookings?.me?.size ?: 0
            }

        /**
         * Fields are written in a fixed order that createFromParcel must read back exactly;
         * nullable bookings get a 0 or 1 flag first, and booleans are written as ints.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {

            out.writeItems(listItems, flags)

            if (bookings == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                bookings.writeToParcel(out, flags)
            }

            out.writeItems(calendarItems, flags)
            out.writeItems(singleDateItems, flags)

            // Parcel.writeParcelable accepts null, and readParcelable then returns null.
            out.writeParcelable(userRole, flags)
            out.writeInt(if (isStaff) 1 else 0)
            out.writeInt(if (isSevenDayWeek) 1 else 0)
            out.writeInt(if (isShowWeekNumber) 1 else 0)
            out.writeInt(if (isCalendarVisible) 1 else 0)

            // YearMonth and LocalDate are Serializable; null values are written as null and read
            // back as null.
            out.writeSerializable(visibleCalendarMonth)
            out.writeSerializable(selectedDate)

            out.writeInt(if (isShowOnlyUnread) 1 else 0)
            out.writeItems(formerlyUnreadItems, flags)
            out.writeSerializable(closestDay)
        }

        /**
         * Writes the count, then a 0 or 1 flag before each item. Example: [a, null] is written as
         * 2, 1, a's fields, 0.
         */
        private fun Parcel.writeItems(items: List<EventListItemData?>, flags: Int) {
            writeInt(items.size)
            items.forEach {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    it.writeToParcel(this, flags)
                }
            }
        }

        /**
         * No file descriptors are written.
         */
        override fun describeContents() = 0

        /**
         * Mirrors writeToParcel field by field, in the same order.
         */
        class Creator : Parcelable.Creator<ListState> {
            override fun createFromParcel(parcel: Parcel): ListState {

                val listItems = parcel.readItems()

                val bookings = if (parcel.readInt() == 0) null
                else parcelableCreator<EventListData.Bookings>().createFromParcel(parcel)

                val calendarItems = parcel.readItems()
                val singleDateItems = parcel.readItems()

                // The ListState class loader is used to find the UserRole class.
                val userRole = parcel.readParcelable<UserRole>(ListState::class.java.classLoader)

                val isStaff = parcel.readInt() != 0
                val isSevenDayWeek = parcel.readInt() != 0
                val isShowWeekNumber = parcel.readInt() != 0
                val isCalendarVisible = parcel.readInt() != 0

                // The casts keep null, because the writer may have stored null for each of these.
                val visibleCalendarMonth = parcel.readSerializable() as YearMonth?
                val selectedDate = parcel.readSerializable() as LocalDate?

                val isShowOnlyUnread = parcel.readInt() != 0
                val formerlyUnreadItems = parcel.readItems()

                val closestDay = parcel.readSerializable() as LocalDate?

                return ListState(
                    listItems = listItems,
                    bookings = bookings,
                    calendarItems = calendarItems,
                    singleDateItems = singleDateItems,
                    userRole = userRole,
                    isStaff = isStaff,
                    isSevenDayWeek = isSevenDayWeek,
                    isShowWeekNumber = isShowWeekNumber,
                    isCalendarVisible = isCalendarVisible,
                    visibleCalendarMonth = visibleCalendarMonth,
                    selectedDate = selectedDate,
                    isShowOnlyUnread = isShowOnlyUnread,
                    formerlyUnreadItems = formerlyUnreadItems,
                    closestDay = closestDay
                )
            }

            /**
             * Reads the count, then one flag per item; a 0 flag adds null and a 1 flag reads an
             * item. The list's capacity is set to the count up front.
             */
            private fun Parcel.readItems(): List<EventListItemData?> {
                val itemSize = readInt()
                return ArrayList<EventListItemData?>(itemSize).apply {
                    repeat(itemSize) {
                        add(
                            if (readInt() == 0) null
                            else EventListItemData.CREATOR.createFromParcel(this@readItems)
                        )
                    }
                }
            }

            /**
             * Arrays start filled with nulls, as Parcelable.Creator expects.
             */
            override fun newArray(size: Int): Array<ListState?> = arrayOfNulls(size)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which is where Android's Parcel looks
             * for it.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<ListState> = Creator()
        }
    }

    /**
     * Sends all group IDs in a single call; listItems themselves are not changed here.
     */
    fun setAllEventsAsRead(unreadList: List<EventListItemData>) {
        isLoading.value = true
        viewModelScope.launch {
            when (val res = repo.readEvents(
                userRole = userRole.first(),
                groupInfoIds = unreadList.map { it.eventGroupInfoId }
            )) {
                is ParseResponse.Failure -> snackBar.showError(res.exception)
                // NoData is treated as a failure and shown as a generic error.
                ParseResponse.NoData -> snackBar.showError()
                is ParseResponse.Success -> {
                    val readResult = unreadList.map { item -> item.copy(isRead = true) }.toList()

                    // Read copies are stored only when the server reports true; a false result
                    // leaves the state as it was.
                    if (res.result) {
                        _listState.update { it.copy(formerlyUnreadItems = readResult) }
                    }
                }
            }
        }.invokeOnCompletion { isLoading.value = false }
    }
}

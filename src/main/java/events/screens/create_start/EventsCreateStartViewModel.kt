/*
 * Backs the first step of creating or copying an event: which departments it is for, its type,
 * audience, participant limit, staff-only flag and specific user roles. The department choice is
 * kept twice: as a flagged, name-sorted list in the UI state and as a plain list in the create
 * details. The toggle methods update the state first and then derive the details from it.
 * Construction loads the departments and picks the preselected ones, then reads the school's
 * 7-day-week setting. After that job ends, copy mode also fills type, language and staff flag from
 * the copied event.
 */
package events.screens.create_start

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import base_data.BaseDataFactory
import com.parse.ParseException
import events.models.EventCreateDetailsData
import events.models.EventDetailsData
import events.models.EventFor
import events.models.EventListItemData
import events.models.EventType
import events.models.SingleEventMenuOptions
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import live_data.SnackBarLiveData
import model.DepartmentSubClass
import model.DepartmentSubClassSelectable
import user_role.RealmController
import util.SnackColor
import util.fetchAsNeeded
import util.getCurrentUserRole

/**
 * eventDetailsData and singleEventMenuOptions together select copy mode, where the copied event's
 * departments and fields replace the persisted defaults.
 */
class EventsCreateStartViewModel(
    context: Context,
    internal val snackBar: SnackBarLiveData,
    internal val eventDetailsData: EventDetailsData?,
    internal val singleEventMenuOptions: SingleEventMenuOptions?,
    internal val listItemData: EventListItemData?,
    ) : ViewModel() {

    val isLoading = MutableStateFlow(true)

    /**
     * Holds the role read from RealmController at construction; the shown code never writes it
     * again.
     */
    val userRole = MutableStateFlow(RealmController.mCurrentUserRole)
        .stateIn(viewModelScope, SharingStarted.Eagerly, RealmController.mCurrentUserRole)

    private val _eventCreateDetails = MutableStateFlow(EventCreateDetailsData())
    val eventCreateDetails: StateFlow<EventCreateDetailsData>
        get() = _eventCreateDetails.asStateFlow()

    private val _state = MutableStateFlow(EventsCreateStartDialogFragment.UiState())
    val state: StateFlow<EventsCreateStartDialogFragment.UiState>
        get() = _state.asStateFlow()

    private val baseData = BaseDataFactory.getBaseDataController(context)

    /**
     * Declared before the init block, so this starts first and the init block can await it; it
     * takes only the first emission of the school departments flow.
     */
    private val allSchoolDepartments: Deferred<List<DepartmentSubClass>> =
        viewModelScope.async {
            baseData.schoolDepartmentsFlow.first()
        }

    /**
     * Stays false until the school's settings have been read, and also if that read fails.
     */
    val isSevenDayCalendar = MutableStateFlow(false)

    init {
        isLoading.value = true
        viewModelScope
            .launch(Dispatchers.IO) {
                // The persisted department ids are read on the IO dispatcher; with no persistence
                // the set is empty, so nothing is preselected outside copy mode.
                val filteredDepartments =
                    (RealmController.realmPersistence(context)?.realmFilter?.selectedEventDepartments ?: emptyList()).toSet()
                withContext(Dispatchers.Default) {
                    val allDepartments = allSchoolDepartments.await()
                    // In copy mode a department is selected only if the copied event lists its
                    // uniqueId, e.g. departments A (id 1) and B (id 2) with departmentIds [2]
                    // selects only B; a missing event or id list selects none.
                    val selectableDepartments =
                        if (singleEventMenuOptions == SingleEventMenuOptions.COPY) {
                            allDepartments.sortedBy { it.depName }.map { DepartmentSubClassSelectable(it, eventDetailsData?.departmentIds?.contains(it.uniqueId) == true) }
                        } else {
                            allDepartments.sortedBy { it.depName }.map { DepartmentSubClassSelectable(it, it.uniqueId in filteredDepartments) }
                        }

                    // Both lists are sorted by depName, so the state's full list and its flagged
                    // list share one order.
                    _state.update {
                        it.copy(
                            allDepartments = allDepartments.sortedBy { department -> department.depName },
                            selectedDepartments = selectableDepartments
                        )
                    }
                    // The details start out with exactly the departments flagged as selected.
                    _eventCreateDetails.update { data ->
                        data.copy(departments = selectableDepartments.filter { a -> a.isSelected }
                            .map { a -> a.department })
                    }
                }

                // A null settings object fails the !! and lands in the general catch, which shows
                // the plain error snack; Parse failures show their own error.
                try {
                    val userRole = RealmController.getCurrentUserRole(context)
                    val prefSettings = userRole.schoolSubClass.fetchAsNeeded().settings!!.fetchAsNeeded()
                    isSevenDayCalendar.update {
                        prefSettings.eventIs7DayWeek
                    }
                } catch (e: ParseException) {
                    snackBar.showError(e)
                } catch (e: Exception) {
                    snackBar.showError()
                }
            }.invokeOnCompletion {
                // The completion handler runs once the load job ends, even if it failed or was
                // cancelled, so copy data is applied after the department selection.
                if (singleEventMenuOptions == SingleEventMenuOptions.COPY) {
                    updateEventCreateDetailsDataFromCopy()
                }
                isLoading.value = false
            }
    }

    /** Fill the create details from the event being copied **/
    private fun updateEventCreateDetailsDataFromCopy() {
        isLoading.value = true
        viewModelScope
                .launch {
                    // With no copied event, type and language become null and the staff flag
                    // becomes false.
                    _eventCreateDetails.update { data ->
                        data.copy(
                            eventType = eventDetailsData?.type,
                            languageCode = eventDetailsData?.languageCode,
                            isStaffOnly = eventDetailsData?.onlyStaff ?: false
                        )
                    }
                }.invokeOnCompletion {
                    isLoading.value = false
                }
    }

    /** Call when the [EventType] is switched when creating a new event **/
    fun updateEventType(eType: EventType){
        viewModelScope.launch {
            _eventCreateDetails.update {data ->
                data.copy(eventType = eType)
            }
        }
    }

    /** Call when the limit of participants changes; limits of 1 or less are dropped **/
    fun updateLimitOfParticipants(limit: Int?){
        viewModelScope.launch {
            _eventCreateDetails.update {data ->
                data.copy(maxParticipants = limit?.takeIf { it > 1 })
            }
        }
    }

    /** Call when the [EventFor] is switched **/
    fun updateEventFor(eventFor: EventFor?){
        viewModelScope
            .launch {
                _eventCreateDetails.update {data ->
                    data.copy(eventFor = eventFor)
                }
            }
    }

    /** Call when the staff-only switch has been toggled; staff-only events drop the specific user selection **/
    fun updateIsStaffOnly(isStaff: Boolean){
        viewModelScope
            .launch {
                _eventCreateDetails.update {data ->
                    if (isStaff) {
                        // Turning staff-only on discards any chosen specific roles; turning it off
                        // leaves them unset.
                        data.copy(isStaffOnly = isStaff, specificRoleIds = null)
                    } else {
                        data.copy(isStaffOnly = isStaff)
                    }
                }
            }
    }

    /** Call when specific users have been selected; an empty selection is stored as null **/
    fun setSpecificUserRoleIds(userRoleIds: Array<String>?){
        // Unlike the other setters this updates at once rather than in a launched coroutine; an
        // empty array, like null, is stored as null.
        _eventCreateDetails.update {data ->
            data.copy(
                specificRoleIds = userRoleIds
                    ?.toList()
                    ?.takeIf { it.isNotEmpty() }
            )
        }
    }

    fun switchAllDepartments() {
        // If any department is unselected, all become selected; only when every one is selected
        // are all cleared. E.g. 2 of 3 selected leads to 3 of 3, and 3 of 3 leads to none. An
        // empty list stays empty.
        viewModelScope.launch(Dispatchers.Default) {
            _state.update { oldState ->
                val allSelected = oldState.selectedDepartments.any { department -> !department.isSelected }
                val updatedDepartments = oldState.selectedDepartments.map { selectableDepartment ->
                    DepartmentSubClassSelectable(department = selectableDepartment.department, isSelected = allSelected)
                }
                oldState.copy(selectedDepartments = updatedDepartments)
            }
            // Read after the update so the details follow the new flags.
            val selected = state.value.selectedDepartments.filter { it.isSelected }.map { it.department }
            _eventCreateDetails.update { eventCreateDetailsData ->
                // With no department selected, the specific user selection is cleared as well
                if (selected.isEmpty()) {
                    eventCreateDetailsData.copy(departments = selected.toList(), specificRoleIds = null)
                } else {
                    eventCreateDetailsData.copy(departments = selected.toList())
                }
            }
        }
    }

    /**
     * Returns the launched Job.
     */
    fun selectDepartment(departmentSelected: DepartmentSubClassSelectable) = viewModelScope.launch(Dispatchers.Default) {

        val updatedDepartment = DepartmentSubClassSelectable(department = departmentSelected.department, isSelected = !departmentSelected.isSelected)
        val departmentSet = mutableSetOf<DepartmentSubClassSelectable>()
        _state.update { oldState ->
            val toggledDepartment = DepartmentSubClassSelectable(department = updatedDepartment.department, isSelected = oldState.selectedDepartments.firstOrNull { it.department.uniqueId == updatedDepartment.department.uniqueId }?.isSelected?.not() ?: updatedDepartment.isSelected)
            // departmentSet is empty here, so this yields just the toggled entry.
            val departmentsWithUpdate = departmentSet + toggledDepartment
            // The old entry for this department is dropped before the toggled one is merged back
            // in and the list is re-sorted by depName.
            val currentSelectedDepartments = oldState.selectedDepartments.filter { it.department.uniqueId != updatedDepartment.department.uniqueId }
            val selectedDepartments = (departmentsWithUpdate + currentSelectedDepartments)
                .sortedBy { it.department.depName }
                .toList()
            oldState.copy(selectedDepartments = selectedDepartments)
        }
        // The department is added or removed depending on its current isSelected flag in the
        // state, so the details follow the shown selection.
        _eventCreateDetails.update { eventCreateDetailsData ->
            val isNowSelected = _state.value.selectedDepartments.any { it.department.uniqueId == updatedDepartment.department.uniqueId && it.isSelected }
            // Removing and the contains check rely on DepartmentSubClass equality; the check keeps
            // a department from being added twice.
            eventCreateDetailsData.copy(departments = if (!isNowSelected)
                eventCreateDetailsData.departments - updatedDepartment.department
            else if (eventCreateDetailsData.departments.contains(updatedDepartment.department))
                eventCreateDetailsData.departments
            else eventCreateDetailsData.departments + updatedDepartment.department)
        }
    }

    fun updatePersistenceDepartmentIDs(context: Context, depIds: List<String>) {
        isLoading.value = true
        viewModelScope
            .launch {
                try {
                    // depIds is copied into a new mutable list before it is stored as the
                    // persisted filter.
                    RealmController.realmPersistence(context)
                        ?.realmFilter
                        ?.selectedEventDepartments = depIds.toMutableList()
                } catch (e: Exception) {
                    // The completion handler also clears the flag, so it ends false on success and
                    // on failure.
                    isLoading.value = false
                    // An exception without a message shows its description instead.
                    (e.message ?: e.toString()).let { snackBar.showSnack(SnackColor.Red, it) }
                }
            }.invokeOnCompletion {
                isLoading.value = false
            }
    }
}

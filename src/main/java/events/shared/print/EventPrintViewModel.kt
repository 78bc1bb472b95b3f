/*
 * Keeps the settings of an event print dialog (event types, date span, staff visibility and
 * departments) in one immutable State, and each setter replaces it through a StateFlow update.
 * setInitData seeds that state from a pre-filter and a staff flag. The toggles then copy it. print
 * takes a snapshot of the state, checks it and asks EventController for a PDF. On success it sends
 * the returned string through a channel; otherwise it shows a snackbar. isLoading is true for the
 * length of the request.
 */
package events.shared.print

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import events.models.EventType
import events.shared.controller.EventController
import events.shared.filter.EventsFilterModel
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.DepartmentSubClassSelectable
import model.UserRole
import se.weltalor.android.tyra.R
import user_role.RealmController
import util.ParseResponse
import util.SnackColor

class EventPrintViewModel(application: Application): AndroidViewModel(application) {

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State>
        get() = _state.asStateFlow()

    val snackbar = SnackBarLiveData(application)
    val isLoading = MutableStateFlow(false)
    /**
     * Default rendezvous channel: send suspends in print's coroutine until the UI collects, and
     * receiveAsFlow hands each value to one collector only.
     */
    private val _dismissAndOpenPrintDialog = Channel<String>()
    val dismissAndOpenPrintDialog: Flow<String>
        get() = _dismissAndOpenPrintDialog.receiveAsFlow()

    /**
     * Eager sharing with replay 1 keeps the last role cached, so userRole.first() in print returns
     * at once after the first emission.
     */
    val userRole: SharedFlow<UserRole> = RealmController.currentUserRoleFlow.shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)
    /**
     * typesSelected defaults to the types marked selected in filter.eventTypes. Only when
     * eventTypes is null does it fall back to every type except BOOK_MEETING. A non-null list with
     * nothing selected gives an empty set, which print rejects.
     */
    data class State(
        val isStaff: Boolean = false,
        val filter: EventsFilterModel = EventsFilterModel(),
        val typesSelected: Set<EventType> =
            filter.eventTypes?.filter { it?.isSelected == true }
                ?.mapNotNull { it?.eventType }
                ?.toSet()
                ?: EventType.values().toSet() - EventType.BOOK_MEETING,
        val dateSpanSelected: DateSpan = DateSpan.ThisWeek,
        val staffVisibility: EventsStaffVisibility = EventsStaffVisibility.NONE_STAFF_EVENTS
    ) {
        sealed class DateSpan {
            /**
             * A null end can come only from Custom, and print refuses to run with one.
             */
            abstract val span: Pair<LocalDate?,LocalDate?>

            object ThisWeek: DateSpan() {
                // Computed from today's date on every read, so the span is never stored. If today
                // is a Wednesday, it runs from the Monday two days earlier to the Sunday four days
                // later. On a Monday or a Sunday, today is itself one end.
                override val span
                    get() = LocalDate.now().with(
                        TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)
                    ) to LocalDate.now().with(
                        TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)
                    )
            }
            object NextWeek: DateSpan() {
                override val span
                    get() = LocalDate.now().plusWeeks(1).run {
                        with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)) to
                                with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY))
                    }
            }
            object ThisMonth: DateSpan() {
                override val span
                    get() = LocalDate.now().run {
                        with(TemporalAdjusters.firstDayOfMonth()) to
                                with(TemporalAdjusters.lastDayOfMonth())
                    }
            }
            object NextMonth: DateSpan() {
                override val span
                    get() = LocalDate.now().plusMonths(1).run {
                        with(TemporalAdjusters.firstDayOfMonth()) to
                                with(TemporalAdjusters.lastDayOfMonth())
                    }

            }
            /**
             * Either end may stay null until the user has picked both.
             */
            data class Custom(val startDate: LocalDate? = null, val endDate: LocalDate? = null): DateSpan() {
                override val span
                    get() = startDate to endDate
            }
        }
    }

    fun setInitData(preFilter: EventsFilterModel, isStaff: Boolean) {
        // Replaces the whole state, so types, span and visibility return to their defaults derived
        // from preFilter.
        _state.value = State(isStaff = isStaff, filter = preFilter)
    }


    fun checkType(eventType: EventType) {
        _state.update {
            it.copy(
                typesSelected = it.typesSelected.let {
                    // Toggles membership of the type in the set.
                    if (it.contains(eventType)) it - eventType
                    else it + eventType
                }
            )
        }
    }
    fun checkDateSpan(span: State.DateSpan) {
        _state.update {
            it.copy(dateSpanSelected = span)
        }
    }

    /**
     * toDate true sets the end and false sets the start. When leaving a preset, a fresh Custom is
     * started, so the other end is null rather than taken from the preset.
     */
    fun setSelectedDate(toDate: Boolean, newDate: LocalDate?) {
        _state.update { curr ->
            val custom = curr.dateSpanSelected.let {
                if (it is State.DateSpan.Custom) it else State.DateSpan.Custom()
            }.let {
                it.copy(
                    startDate = if (!toDate) newDate else it.startDate,
                    endDate = if (toDate) newDate else it.endDate
                )
            }
            curr.copy(dateSpanSelected = custom)
        }
    }
    fun updateStaffVisibility(visibility: EventsStaffVisibility) {
        _state.update {
            it.copy(staffVisibility = visibility)
        }
    }

    fun print() {
        // Snapshot taken before launch, so edits made while the request runs do not change it.
        val currState = state.value
        if(currState.typesSelected.isEmpty()) {
            snackbar.showSnack(SnackColor.Red, R.string.search_empty_result_text)
            return
        }
        viewModelScope.launch {
            val (start, end) = currState.dateSpanSelected.span
            if(start == null || end == null) {
                snackbar.showSnack(SnackColor.Red, R.string.search_empty_result_text)
                return@launch
            }
            isLoading.value = true
            // Only the object ids of selected departments are sent.
            val result = EventController().printPdf(
                userRole = userRole.first(),
                departmentIds = currState.filter.departments.filterNotNull().filter{it.isSelected}.mapNotNull { it?.department?.objectId },
                typeOfEvents = currState.typesSelected.map { it.value },
                fromDate = start,
                toDate = end,
                visibility = currState.staffVisibility.backendString
            )

            when (result) {
                is ParseResponse.Success -> _dismissAndOpenPrintDialog.send(result.result)
                is ParseResponse.Failure -> snackbar.showError(result.exception)
                // NoData shows the generic error.
                ParseResponse.NoData -> snackbar.showError()
            }

        }.invokeOnCompletion {
            // Runs on success, on the early return for a null date, and on failure or
            // cancellation, so the loading flag is always cleared.
            isLoading.value = false
        }
    }

    fun updateListOfDepartments(department: DepartmentSubClassSelectable) {
        _state.update { curr ->
            curr.copy(
                filter = curr.filter.let {
                    it.copy(
                        departments = it.departments.filterNotNull().map {
                            // Departments are matched by objectId, and null entries are dropped.
                            // The stored entry is replaced by the passed-in one with its flag
                            // inverted, so the caller's object decides the new value.
                            if (it.department.objectId == department.department.objectId)
                                department.copy(isSelected = !department.isSelected)
                            else it
                        }
                    )
                }
            )
        }
    }
    fun handleDepartmentAllToggle() {
        _state.update { curr ->
            curr.filter.departments.let { allDepartments ->

                // Select all if any department is unselected, otherwise deselect all
                val hasUnSelected = allDepartments.any { it?.isSelected == false }
                // Null entries stay null and never count as unselected. For example, [selected,
                // unselected] becomes all selected, and all selected becomes all deselected.
                allDepartments.map {
                    it?.copy(
                        isSelected = hasUnSelected
                    )
                }.let {
                    curr.copy(filter = curr.filter.copy(departments = it))
                }
            }
        }
    }

}

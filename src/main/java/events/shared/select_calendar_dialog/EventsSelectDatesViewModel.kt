/*
 * Holds the state of a calendar dialog that picks dates as a free selection, a weekly recurrence,
 * or per-date groups of time spans. Taps enter through updateSelectedDates, which routes to the
 * time-span path or the plain date path; the time-span path edits the grouped list and then calls
 * addRemoveDate so the date list follows. Mode flags fixed at construction choose edit, group edit
 * and add-multiple behaviour. State is exposed as flows, and a channel asks the UI to confirm
 * removing dates that hold times.
 */
package events.shared.select_calendar_dialog

import events.models.TimeSpan
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import events.models.RecurrenceParams
import events.models.SelectDatesUiState
import events.shared.GroupedTimeSpans
import java.time.LocalDate
import java.time.LocalTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData

/**
 * Orders spans by start, then end; compareBy places a null start or end before any time.
 */
private val timeSpanComparator: Comparator<TimeSpan> = compareBy(TimeSpan::start) then compareBy(TimeSpan::end)

/**
 * The five mode flags are fixed for the life of the instance; other modes need a new view model
 * from the factory.
 */
class EventsSelectDatesViewModel(
context: Context,
val isTimeSpanSelection: Boolean,
val isAddMultipleOption: Boolean,
val isInEditMode: Boolean,
val isInGroupEditMode: Boolean,
val isSevenDayCalendar: Boolean
): ViewModel() {

    init {
        viewModelScope.launch {  }
    }


    val isLoading = MutableStateFlow(false)
    val snackBar = SnackBarLiveData(context)
    val showProgress = MutableStateFlow(false)

    private val isRepeat = MutableStateFlow(false)
    // Starts true outside edit mode; in edit mode it follows isInGroupEditMode, so plain edit
    // starts false and group edit starts true.
    val isSelectMultiple = MutableStateFlow(true.takeIf { !isInEditMode } ?: isInGroupEditMode)
    // Set true where a tap would drop the last selected date or repeat the current one; most paths
    // set it back to false before returning.
    val rattleSelectedDays = MutableStateFlow(false)

    // Null until repeat mode is entered or params are set; every updater below leaves it null
    // while it is null.
    private val recurringParams = MutableStateFlow<RecurrenceParams?>(null)
    private val _selectedMultipleDates = MutableStateFlow<List<LocalDate>>(listOf())
    // Set view of the selection for membership checks, shared eagerly so its value stays current
    // without collectors.
    val selectedMultipleDatesSet = _selectedMultipleDates.map { list -> list.toSet() }.stateIn(viewModelScope, SharingStarted.Eagerly, setOf())
    private val _groupedTimeSpans = MutableStateFlow<List<GroupedTimeSpans>>(listOf())
    val groupedTimeSpans: StateFlow<List<GroupedTimeSpans>> = _groupedTimeSpans.asStateFlow()


    val recurring = recurringParams.asStateFlow()
    val selectedMultipleDates: StateFlow<List<LocalDate>> = _selectedMultipleDates.asStateFlow()


    // Unbuffered channel: trySend succeeds only while a collector is already waiting, otherwise
    // the date is dropped without suspending; receiveAsFlow hands each date to one collector.
    private val _askUserToDeleteOccupiedTimeSpan = Channel<LocalDate>()
    val askUserToDeleteOccupiedTimeSpan: Flow<LocalDate> get() = _askUserToDeleteOccupiedTimeSpan.receiveAsFlow()


    // Seeded from the constructor flag; it is one of the inputs to uiState.
    val is7DayCalendar = MutableStateFlow(isSevenDayCalendar)

    // Emits a default SelectDatesUiState first, then each distinct combination of the three flags;
    // a replay of 1 with eager sharing gives late subscribers the latest state.
    val uiState = combine(
        isRepeat,
        isSelectMultiple,
        is7DayCalendar
    ) { repeat, selectMultiple, sevenDayCalendar ->
        SelectDatesUiState(repeat, selectMultiple, sevenDayCalendar)
    }.distinctUntilChanged()
        .onStart { emit(SelectDatesUiState()) }
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)


    // isDeleteEvent only matters on the time-span path; plain date taps ignore it.
    fun updateSelectedDates(date: LocalDate, isDeleteEvent: Boolean = false){
        if (isTimeSpanSelection){ addRemoveGroupedTimeSpan(date, isDeleteEvent) }
        else { addRemoveDate(date) }
    }

    private fun addRemoveDate(date: LocalDate){
        // Single-event edit: tapping the first selected date keeps the selection; another date is
        // added with the add-multiple option, otherwise it replaces the selection.
        val current = if (isInEditMode && !isInGroupEditMode){
            val current = if (selectedMultipleDates.value.first() == date){
                rattleSelectedDays.value = true
                selectedMultipleDates.value.toMutableSet()
            }
            else { if (isAddMultipleOption) selectedMultipleDates.value.toMutableSet().apply { this.add(date) } else mutableSetOf(date) }
            rattleSelectedDays.value = false
            current
        }
        else {
            // In repeat mode a tap moves the recurrence start instead of toggling, and the early
            // return skips the sorting below.
            if (isRepeat.value) {
                // E.g. an end 4 days after the new start moves to 7 days after it, while an end 10
                // days after stays.
                _selectedMultipleDates.value = listOf(date)
                // Moving the start keeps the end at least one week away
                recurringParams.update { current ->
                    current?.copy(
                        startsOn = date,
                        endsOn = current.endsOn?.let { endsOn ->
                            if (ChronoUnit.DAYS.between(date, endsOn) < 7L) date.plusWeeks(1L) else endsOn
                        }
                    )
                }
                return
            }

            // Toggling works on a set so duplicates cannot arise, and the last remaining date is
            // never removed.
            val current = _selectedMultipleDates.value.toMutableSet()
            if (current.contains(date) && current.size > 1){ current.remove(date) }
            else if (current.contains(date) && current.size == 1){
                rattleSelectedDays.value = true
            }
            else if (!current.contains(date) && current.size == 1 && current.first() == LocalDate.now()){
                if (!isAddMultipleOption) current.clear()
                current.add(date)
            }
            else if (!current.contains(date)) current.add(date)
            rattleSelectedDays.value = false

            current
        }

        // Both branches end with an ascending list, e.g. a set of day 5 and day 2 becomes [day 2,
        // day 5].
        _selectedMultipleDates.value = current.sortedBy { it }
    }

    // Three cases: a new date, an explicit delete, or a tap on a date that already has a group;
    // paths that change the groups then call addRemoveDate so the plain date list follows.
    private fun addRemoveGroupedTimeSpan(date: LocalDate, isDeleteEvent: Boolean = false){
        val existing = groupedTimeSpans.value.find { it.date == date}
        if (existing == null && !isDeleteEvent) {
            // Single-event edit keeps one group: moving it needs confirmation when it already
            // holds a timed span, the same date is a no-op, and an untimed group is replaced by
            // the new date.
            if (isInEditMode && !isInGroupEditMode){
                if (groupedTimeSpans.value.first().times.any { it.start != null } && groupedTimeSpans.value.first().date != date){
                    _askUserToDeleteOccupiedTimeSpan.trySend(date)
                    return
                }
                else if (groupedTimeSpans.value.first().times.any { it.start != null } && groupedTimeSpans.value.first().date == date){
                    return
                }
                else if (groupedTimeSpans.value.first().date != date){
                    _groupedTimeSpans.value = listOf((GroupedTimeSpans(date = date).copy(isSelected = true)))
                    addRemoveDate(date)
                }
                return
            }

            // With one selected date, the first group on today and add-multiple off, the new date
            // replaces it outside group edit; otherwise it is appended and sorted by
            // GroupedTimeSpans' own ordering.
            val newList = if (!isInGroupEditMode && selectedMultipleDates.value.size == 1 && groupedTimeSpans.value.firstOrNull()?.date == LocalDate.now() && !isAddMultipleOption){
                listOf(GroupedTimeSpans(date = date).copy(isSelected = true))
            }
            else{
                val list = groupedTimeSpans.value
                (list + GroupedTimeSpans(date).copy(isSelected = true)).sorted()
            }

            _groupedTimeSpans.value = newList
            addRemoveDate(date)
        }
        else if (isDeleteEvent){
            // Delete requests in single edit, or with fewer than two dates and add-multiple off,
            // reset to a fresh selected group for the date; with add-multiple on both lists are
            // cleared.
            if (isInEditMode && !isInGroupEditMode){
                _groupedTimeSpans.value = listOf(GroupedTimeSpans(date = date).copy(isSelected = true)).sorted()
                addRemoveDate(date)
            }
            else if (selectedMultipleDates.value.size < 2 && isAddMultipleOption){
                _groupedTimeSpans.value = listOf()
                _selectedMultipleDates.value = listOf()
            }
            else if (selectedMultipleDates.value.size < 2 && !isAddMultipleOption){
                _groupedTimeSpans.value = listOf(GroupedTimeSpans(date = date).copy(isSelected = true)).sorted()
                addRemoveDate(date)
            }
            else {
                // At least two dates are selected here, so the group is dropped and addRemoveDate
                // takes the date out when it is selected.
                _groupedTimeSpans.value = groupedTimeSpans.value.minus(existing) as List<GroupedTimeSpans>
                addRemoveDate(date)
            }
        }
        else if (existing != null) {
            // Tapping an existing group: in group edit a non-empty group, and outside group edit
            // any group with add-multiple on, goes to the confirmation channel without changing
            // state.
            if (isInGroupEditMode && !existing.isEmpty){
                _askUserToDeleteOccupiedTimeSpan.trySend(date)
                return
            }
            else if (isAddMultipleOption && !isInGroupEditMode){
                _askUserToDeleteOccupiedTimeSpan.trySend(date)
                return
            }
            else if (isInEditMode && !isInGroupEditMode){
                if (existing.date == date){
                    rattleSelectedDays.value = true
                }
                return
            }

            // With several dates, a group holding a timed span needs confirmation; an untimed one
            // is removed together with its date.
            if (groupedTimeSpans.value.contains(existing) && selectedMultipleDates.value.size > 1) {
                if (existing.times.any { it.start != null }){
                    _askUserToDeleteOccupiedTimeSpan.trySend(date)
                }
                else {
                    _groupedTimeSpans.value = (groupedTimeSpans.value - existing).sorted()
                    addRemoveDate(date)
                }
            }
            else if (groupedTimeSpans.value.contains(existing) && selectedMultipleDates.value.size < 2 && !existing.times.any { it.start != null } && existing.date != LocalDate.now()) {
                _groupedTimeSpans.value = listOf(GroupedTimeSpans(date = date))

                addRemoveDate(date)
            }
            else if (groupedTimeSpans.value.contains(existing) && selectedMultipleDates.value.size < 2 && existing.date == date){
                rattleSelectedDays.value = true
            }

            rattleSelectedDays.value = false
        }

    }


    // Like the other recurrence updaters, does nothing while no params exist; a null date clears
    // the end.
    fun updateRepeatStopDate(date: LocalDate?){
        recurringParams.update { current -> current?.copy(endsOn = date) }
    }

    fun updateRepeatWeekDay(day: RecurrenceParams.Days?){
        // Adding a day already in days removes it, otherwise it is appended; a null day makes the
        // whole params null instead of leaving them.
        recurringParams.update { current ->
            current?.let { recurring ->
                day?.let {
                    recurring.copy(
                        days = if (recurring.days.contains(day)) recurring.days - day
                        else recurring.days + day
                    )
                }
            }
        }
    }

    // Runs in viewModelScope; clicks while already in repeat mode change nothing.
    fun clickedRepeatButton(){
        viewModelScope.launch {
            if (isRepeat.value) return@launch

            isRepeat.emit(true)
            isSelectMultiple.emit(false)

            // Existing params are reused, so re-entering repeat mode keeps earlier settings;
            // otherwise it starts today with interval 1, no days and an end six months later.
            val params = recurringParams.value ?: RecurrenceParams(
                startsOn = LocalDate.now(),
                days = listOf(),
                interval = 1,
                endsOn = LocalDate.now().plusMonths(6)
            )
            recurringParams.value = params

            // The selection shrinks to the start date, matching the repeat branch of
            // addRemoveDate.
            _selectedMultipleDates.value = listOf(params.startsOn)
        }
    }

    // No range check on interval; ignored while params are null.
    fun setRepeatWeekInterval(interval: Int){
        recurringParams.update { current -> current?.copy(interval = interval) }
    }

    // Either time may be null and is stored as given.
    fun addRepeatTimeSpan(start: LocalTime?, end: LocalTime?){
        recurringParams.update { current -> current?.copy(startTime = start, endTime = end) }
    }

    // Leaves recurringParams and the selected dates untouched, so clickedRepeatButton can reuse
    // the params later.
    fun clickedSelectMultipleButton(){
        viewModelScope.launch {
            isSelectMultiple.emit(true)
            isRepeat.emit(false)
        }
    }


    // Flips isSelected on the group for this date; an unknown date leaves the list unchanged.
    fun updateSelectedTimeSpans(date: LocalDate){
        _groupedTimeSpans.update { current ->
            val currentTimeSpan = current.find { it.date == date }
            if (currentTimeSpan != null){

                val newSpan = currentTimeSpan.copy(isSelected = !currentTimeSpan.isSelected)
                (current - currentTimeSpan + newSpan).sorted()
            }
            else current
        }
    }

    // Appends one span to every selected group without checking for duplicates or overlaps, then
    // re-sorts times and groups; with nothing selected the list is unchanged.
    fun addTimesToSelectedTimeSpans(start: LocalTime, end: LocalTime){

        _groupedTimeSpans.update { current ->
            val selectedDates = current.filter { it.isSelected }
            if (selectedDates.isNotEmpty()){
                val newList = current.toMutableList()
                // Selected groups are removed here and their updated copies appended below, so the
                // final sort restores order.
                newList.removeAll(selectedDates)

                selectedDates.forEach { dateWithTimes ->
                    val newTimeSpan = TimeSpan(
                        date = dateWithTimes.date,
                        start = start,
                        end = end
                    )

                    val groupedTimeSpan = dateWithTimes.copy(
                        times = (dateWithTimes.times + newTimeSpan).sortedWith(timeSpanComparator)
                    )

                    newList.add(groupedTimeSpan)
                }

                newList.sort()

                newList
            }
            else current
        }
    }

    // Like addTimesToSelectedTimeSpans but adds every pair, e.g. two pairs on three selected dates
    // add six spans.
    fun addMultipleTimeToSelectedTimeSpans(times: List<Pair<LocalTime, LocalTime>>){
        _groupedTimeSpans.update { current ->
            val selectedDates = current.filter { it.isSelected }
            if (selectedDates.isNotEmpty()){
                val newList = current.toMutableList()
                newList.removeAll(selectedDates)

                selectedDates.forEach { dateWithTimes ->
                    val listTimes = dateWithTimes.times.toMutableList()

                    times.forEach { timePair ->
                        val newTimeSpan = TimeSpan(
                            date = dateWithTimes.date,
                            start = timePair.first,
                            end = timePair.second
                        )

                        listTimes.add(newTimeSpan)
                    }

                    val groupedTimeSpan = dateWithTimes.copy(
                        times = listTimes.sortedWith(timeSpanComparator)
                    )

                    newList.add(groupedTimeSpan)
                }

                newList.sort()

                newList
            }
            else current
        }
    }

    // Replaces groups by date: incoming groups win and others stay, e.g. current days 1 and 2 with
    // incoming days 2 and 3 keep the old day 1 and the new days 2 and 3.
    fun updateGroupedTimeSpans(groupedTimeSpans: List<GroupedTimeSpans>){
        val dates = groupedTimeSpans.map { it.date }.toSet()
        _groupedTimeSpans.update { current ->
            current
                .filter { dateWithTimes -> !dates.contains(dateWithTimes.date) }
                .plus(groupedTimeSpans)
                .sorted()
        }
    }

    // Rebuilds all groups from flat spans: one selected group per date, with full-day spans
    // dropped while their date stays with empty times; the date list then follows group order.
    fun setGroupedTimeSpans(timeSpans: List<TimeSpan>){
        _groupedTimeSpans.value = timeSpans
            .groupBy { it.date }
            .map { (date, list) ->
                GroupedTimeSpans(
                    date = date,
                    times = list.filter { !it.isFullDay }.sortedBy { it.start },
                    isSelected = true
                )
            }.sorted()

        _selectedMultipleDates.value = _groupedTimeSpans.value.map { it.date }
    }

    // Replaces the selection as given, without sorting or removing duplicates.
    fun setDates(dates: List<LocalDate>){
        _selectedMultipleDates.value = dates
    }

    // Enters repeat mode synchronously, unlike clickedRepeatButton, and selects only the start
    // date.
    fun setRecurrenceParams(recurrenceParams: RecurrenceParams) {
        recurringParams.value = recurrenceParams
        isRepeat.value = true
        isSelectMultiple.value = false

        _selectedMultipleDates.value = listOf(recurrenceParams.startsOn)
    }
}

/*
 * Turns the given free times into a flat list for a selection screen. Each free time is wrapped as
 * a time slot and grouped by date, and each date gets a header followed by its slots in start-time
 * order. The list is built once off the main thread, and the chosen slot, kept in a state flow, is
 * mapped back to its free time by id.
 */
package events.shared

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import events.models.FreeTime
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

class SelectFreeTimeViewModel(val freeTimes: List<FreeTime>) : ViewModel() {

    val selectedTimeSlot = MutableStateFlow<TimeSlotSelectable.TimeSlot?>(null)

    /**
     * Sharing starts eagerly with replay 1, so the work begins when the view model is created and
     * a late collector still gets the last list; empty input gives an empty list.
     */
    val sectionedItems: SharedFlow<List<TimeSlotSelectable>> =
        flowOf(freeTimes)
            .map { transformToTimeSlot(times = it) }
            .map {
                groupTimeSlots(it)
            }.map {
                addHeadersAndSort(it)
            }.flowOn(Dispatchers.Default)
            .shareIn(
                viewModelScope,
                replay = 1,
                started = SharingStarted.Eagerly
            )

    private fun addHeadersAndSort(map: Map<LocalDate, List<TimeSlotSelectable.TimeSlot>>): List<TimeSlotSelectable> {
        val resultList = mutableListOf<TimeSlotSelectable>()
        // Sorting the map puts dates in ascending order, e.g. slots on the 3rd and 1st give
        // Header(1st), its slots, Header(3rd), its slots.
        map.toSortedMap().forEach { (date, items) ->
            resultList.add(TimeSlotSelectable.Header(date))
            resultList.addAll(items.sortedBy {
                it.startTime
            })
        }
        return resultList
    }

    private fun groupTimeSlots(timeSlots: List<TimeSlotSelectable.TimeSlot>): Map<LocalDate, List<TimeSlotSelectable.TimeSlot>> =
        timeSlots.groupBy {
            it.date
        }

    private fun transformToTimeSlot(times: List<FreeTime>): List<TimeSlotSelectable.TimeSlot> =
        times.map {
            TimeSlotSelectable.TimeSlot(
                id = it.id,
                startTime = it.startTime,
                endTime = it.endTime,
                date = it.date
            )
        }

    fun getSelectedFreeTime(): FreeTime? {
        if (selectedTimeSlot.value == null) return null
        for (freeTime in freeTimes) {
            // Returns the first free time whose id matches, or null if none does.
            if (freeTime.id == selectedTimeSlot.value?.id) return freeTime
        }
        return null
    }
}

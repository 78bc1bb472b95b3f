/*
 * Keeps an editable copy of an events filter in a StateFlow, seeded from the passed model, and
 * exposes the event tags grouped into five event-type buckets. The UI calls the update and toggle
 * methods. Each one replaces the whole filter with a modified copy through update, so collectors
 * of updatedFilter always receive a complete model. When the model is created, getTags loads tags
 * for the current user role, and the tag methods then rebuild tagItems with a single selection.
 * The coroutine-based methods set isLoading to true before launching and clear it when their job
 * completes.
 */
package events.shared.filter

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import base_data.BaseDataController
import base_data.BaseDataFactory

import com.parse.ParseException

import events.models.EventType
import events.models.EventTypeSelectable
import events.shared.print.EventsStaffVisibility

import java.time.LocalDate

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update

import live_data.SnackBarLiveData

import model.DepartmentSubClass
import model.DepartmentSubClassSelectable
import model.SelectableTag
import model.TagData
import model.TagParseClass
import model.UserRole

import repositories.TagRepository

import user_role.RealmController

import util.ParseResponse
import util.SnackColor

class EventsFilterViewModel(context: Context, val filterModel: EventsFilterModel, val isShowDateSpan : Boolean) : ViewModel() {

    val isLoading = MutableStateFlow<Boolean>(false)

    val snackBar = SnackBarLiveData(context)

    private val tagRepo = TagRepository()

    /**
     * Eager sharing with a replay of 1 keeps the latest role in replayCache. getTags reads that
     * cache synchronously. If no role has been emitted yet, it makes no request and emits five
     * empty buckets.
     */
    val userRole: SharedFlow<UserRole> = RealmController.currentUserRoleFlow.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    private val _tagItems = MutableStateFlow<List<Pair<EventType, List<SelectableTag>>>>(emptyList())
    val tagItems: StateFlow<List<Pair<EventType, List<SelectableTag>>>> = _tagItems.asStateFlow()

    private val persistedDepIds = (RealmController.realmPersistence(context)?.realmFilter?.selectedEventDepartments
        ?: emptyList()).toSet()

    private val baseData: BaseDataController = BaseDataFactory.getBaseDataController(context)
    /**
     * Starts at construction and reads only the first emission of schoolDepartmentsFlow. Each
     * later await returns that same list without collecting the flow again.
     */
    private val allSchoolDepartments: Deferred<List<DepartmentSubClass>> = viewModelScope.async {
        baseData.schoolDepartmentsFlow.first()
    }

    private val _updatedFilter = MutableStateFlow(filterModel)
    val updatedFilter = _updatedFilter.asStateFlow()

    // The default range spans from 3 months back to 24 months ahead.
    fun updateFromDate(fromDate: LocalDate?) {
        // With today as T, the flag becomes true only when the new start is T minus 3 months and
        // the stored end is already T plus 24 months. A null start or any other date clears it.
        _updatedFilter.update { it.copy(
            startDate = fromDate,
            isDefaultFilterDateRangeApplied = fromDate == LocalDate.now().minusMonths(3) && it.endDate == LocalDate.now().plusMonths(24)
        ) }
    }

    fun updateToDate(toDate: LocalDate?) {
        // This mirrors updateFromDate. The stored start is checked against the incoming end, so
        // the default flag holds only when both bounds match the default range.
        _updatedFilter.update { it.copy(
            endDate = toDate,
            isDefaultFilterDateRangeApplied = it.startDate == LocalDate.now().minusMonths(3) && toDate == LocalDate.now().plusMonths(24)
        ) }
    }

    private val isAnyDepartmentUnselected: Flow<Boolean> = updatedFilter.map { filter ->
        filter.departments.any { it!= null && !it.isSelected }
    }

    init {
        getTags()
    }

    /**
     * Suspends until the school departments have loaded, then returns every department marked as
     * selected.
     */
    suspend fun resetedDepartments(): List<DepartmentSubClassSelectable> =
        allSchoolDepartments.await().map { DepartmentSubClassSelectable(it, true) }

    fun resetedEventTypes(): List<EventTypeSelectable> =
        EventType.listOfAllTypes.map { EventTypeSelectable(it, true) }

    /**
     * These are the category keys that mapTagsToTagPairs looks up in SelectableTag.category. Tags
     * whose category is not one of these keys end up in no bucket.
     */
    companion object {
        private const val INFO = "info"
        private const val IMPORTANT = "important"
        private const val ACTIVITIES = "activities"
        private const val MEETING = "meeting"
        private const val BOOKING = "booking"
    }

    fun onTagClicked(tagId: String) {
        updateListOfTags(tagId)
    }

    private fun updateListOfTags(tagId : String){
        isLoading.value = true
        viewModelScope.launch {
            // The tag list is flattened across all buckets and rebuilt so that only tags whose
            // origin objectId equals tagId are selected. Every other tag is deselected, which
            // makes selection single-choice.
            val updateList = tagItems.value.flatMap { it.second }.map {
                SelectableTag(it.tag, it.tag.origin?.objectId == tagId)
            }
            // first needs at least one matching tag. If none matches, it throws before the filter
            // or tagItems change. distinct drops entries that compare equal, so a tag repeated
            // across buckets is kept once.
            val selectedTag = updateList.distinct().first { it.isSelected }
            _updatedFilter.update { it.copy(tags = listOf(selectedTag.id)) }
            val mappedList = mapTagsToTagPairs(updateList.distinct().toList())
            _tagItems.emit(mappedList)
        }.invokeOnCompletion { isLoading.value = false }
    }

    fun updateListOfDepartments(department: DepartmentSubClassSelectable) {
        isLoading.value = true
        viewModelScope.launch {
            val unselectedFilterDeps = updatedFilter.value.departments.filterNotNull().map {
                val selectedDep = department.department
                // The new flag is the negation of the passed item's isSelected, not of the stored
                // item's flag. Entries are matched by uniqueId, and null departments are dropped
                // from the result.
                if (it.department.uniqueId == selectedDep.uniqueId) DepartmentSubClassSelectable(selectedDep, !department.isSelected) else it
            }
            _updatedFilter.update { filter ->
                filter.copy(
                    departments = unselectedFilterDeps.toList()
                )
            }
        }.invokeOnCompletion { isLoading.value = false }
    }

    fun updateListOfTypes(eType: EventTypeSelectable) {
        isLoading.value = true
        viewModelScope.launch {
            val unselectedFilterDeps = updatedFilter.value.eventTypes.filterNotNull().map {
                val selectedType = eType
                // Unlike the department version, this negates the stored item's flag, and eType is
                // used only for name matching. For example, a stored INFORMATION entry that is
                // selected becomes unselected regardless of eType's own flag.
                if (it.eventType.name == selectedType.eventType.name) EventTypeSelectable(it.eventType, !it.isSelected) else it
            }
            _updatedFilter.update { filter ->
                filter.copy(
                    eventTypes = unselectedFilterDeps.toList()
                )
            }
        }.invokeOnCompletion { isLoading.value = false }
    }

    fun toggleDepartments() {
        isLoading.value = true
        viewModelScope.launch {
            val currentUpdatedList = updatedFilter.value.departments
            // Nulls count as selected, and an empty list counts as all selected. For example, if 3
            // of 4 departments are selected, all 4 become selected. If all 4 are selected, all
            // become unselected.
            val isAllSelected = currentUpdatedList.all { it == null || it.isSelected }
            val toggledDeps = updatedFilter.value.departments.filterNotNull().map {
                DepartmentSubClassSelectable(it.department, !isAllSelected)
            }
            _updatedFilter.update { filter ->
                filter.copy(departments = toggledDeps.toList())
            }
        }.invokeOnCompletion { isLoading.value = false }
    }

    fun selectAllTags() {
        isLoading.value = true
        viewModelScope.launch {
            // Every tag is marked selected and the filter's tag list is cleared. This matches the
            // state getTags builds when the filter carries no tags.
            val updateList = tagItems.value.flatMap { it.second }.map {
                SelectableTag(it.tag, true)
            }
            _updatedFilter.update { it.copy(tags = emptyList()) }
            val mappedList = mapTagsToTagPairs(updateList.distinct().toList())
            _tagItems.emit(mappedList)
        }.invokeOnCompletion { isLoading.value = false }
    }

    fun toggleTypes() {
        isLoading.value = true
        viewModelScope.launch {
            val currentUpdatedList = updatedFilter.value.eventTypes
            // This follows the same all-or-nothing rule as toggleDepartments, with null entries
            // counted as selected and removed from the result.
            val isAllSelected = currentUpdatedList.all { it == null || it.isSelected }
            val toggledTypes = updatedFilter.value.eventTypes.filterNotNull().map {
                EventTypeSelectable(it.eventType, !isAllSelected)
            }
            _updatedFilter.update { filter ->
                filter.copy(eventTypes = toggledTypes.toList())
            }
        }.invokeOnCompletion { isLoading.value = false }
    }

    private fun getTags() {
        isLoading.value = true
        viewModelScope.launch {
            try {
                // -------- call backend ---------
                val role = userRole.replayCache.firstOrNull()
                val response = role?.let { tagRepo.getEventTags(it, null, true) }
                // A Failure rethrows its exception. Only a ParseException is caught below, and it
                // is shown as a red snack, falling back to an empty message. A null response and
                // NoData both lead to an empty tag list.
                val tagList: List<TagParseClass>? = when (response) {
                    null -> null
                    is ParseResponse.Success -> response.result
                    is ParseResponse.Failure -> throw response.exception
                    ParseResponse.NoData -> null
                }
                val tagItems: List<TagData> = (tagList ?: emptyList()).map { TagData.from(it) }

                val selectableTags = tagItems.map { SelectableTag(it, true) }

                // When the incoming filter already names tags, only the first id is marked
                // selected. This restores the single selection made earlier through
                // updateListOfTags.
                if (updatedFilter.value.tags.isNotEmpty()) {
                    val updateList = selectableTags.map {
                        SelectableTag(it.tag, it.tag.origin?.objectId == updatedFilter.value.tags.first())
                    }
                    val mappedList = mapTagsToTagPairs(updateList.distinct().toList())

                    _tagItems.emit(mappedList)
                }else{
                    val mappedList = mapTagsToTagPairs(selectableTags)
                    _tagItems.emit(mappedList.toList())
                }
            } catch (e : ParseException){
                snackBar.showSnack(SnackColor.Red, e.message ?: "")
            }
        }.invokeOnCompletion { isLoading.value = false }
    }

    private fun mapTagsToTagPairs(selectableTags: List<SelectableTag>): List<Pair<EventType, List<SelectableTag>>> {
        // Each bucket is looked up by its category key, with an empty list when no tag has that
        // key, and is sorted by SelectableTag's natural order. The result always has five pairs in
        // a fixed order, from INFORMATION to BOOK_MEETING.
        val tagsByCategory = selectableTags.groupBy { it.category }

        return listOf(
            EventType.INFORMATION to tagsByCategory.getOrDefault(INFO, emptyList()).sorted(),
            EventType.IMPORTANT_INFORMATION to tagsByCategory.getOrDefault(IMPORTANT, emptyList()).sorted(),
            EventType.ACTIVITY to tagsByCategory.getOrDefault(ACTIVITIES, emptyList()).sorted(),
            EventType.GROUP_MEETING to tagsByCategory.getOrDefault(MEETING, emptyList()).sorted(),
            EventType.BOOK_MEETING to tagsByCategory.getOrDefault(BOOKING, emptyList()).sorted(),
        )
    }

    fun updateStaffVisibility(visibility: EventsStaffVisibility) {
        // Nothing is launched here, so isLoading is left untouched. The same applies to
        // updateGodMode below, which replaces only its single field.
        _updatedFilter.update { filterModel ->
            filterModel.copy(staffVisibility = visibility)
        }
    }

    fun updateGodMode(isGodMode: Boolean) {
        _updatedFilter.update { filterModel ->
            filterModel.copy(isGodMode = isGodMode)
        }
    }
}

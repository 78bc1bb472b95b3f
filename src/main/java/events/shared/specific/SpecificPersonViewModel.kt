/*
 * Backs a screen for picking specific people (children, guardians or staff) and holds which user
 * role ids are selected. Role and kid data from the base data controller, plus the current user
 * role, are shared as replayed flows. From them it builds three person lists, each marked against
 * `selectedUserRoleIds`. `persons` shows one list at a time, filtered by department and search and
 * broken up by department headers. The click, select-all and clear methods all change the
 * selection through compare-and-set loops, and every list above reacts to that change.
 */
package events.shared.specific

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import base_data.AllUserRolesData
import base_data.BaseDataFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import model.DepartmentSubClass
import model.KidSubClassKotlin
import model.UserRole
import se.weltalor.android.tyra.R
import user_role.RealmController
import util.Seconds
import util.fetchAsNeeded

class SpecificPersonViewModel(
        context: Context,
        _selectedDepartmentIds: Array<String>,
        _selectedUserRoleIds: Array<String>) : ViewModel() {

    /**
     * The only editable selection state, seeded from the constructor ids; the three person lists
     * re-mark themselves whenever it changes.
     */
    val selectedUserRoleIds = MutableStateFlow<Set<String>>(_selectedUserRoleIds.toSet())

    private val baseData = BaseDataFactory.getBaseDataController(context)
    /**
     * Lazily started with replay 1, so the upstream runs from the first collector for the life of
     * `viewModelScope`, and later `first()` calls get the cached role at once.
     */
    private val currentUserRole: SharedFlow<UserRole> = RealmController.currentUserRoleFlow.shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)
    private val userRoles: SharedFlow<AllUserRolesData> = baseData.allUserRolesData(Seconds.SixtySeconds).asFlow()
            .map { it.data }
            .filterNotNull()
            .flowOn(Dispatchers.IO)
            .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)
    /**
     * Null kid entries are dropped and null lists are skipped, so nothing is emitted until real
     * kid data arrives.
     */
    private val kids: SharedFlow<List<KidSubClassKotlin>> = baseData.allKidsData(Seconds.SixtySeconds).asFlow()
            .map { it.data?.filterNotNull() }
            .filterNotNull()
            .distinctUntilChanged()
            .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    /**
     * Emits only after guardian roles are non-null and kids have emitted. Groups are rebuilt only
     * when the data changes; a selection change just reruns the restriction step after
     * `distinctUntilChanged`.
     */
    private val children: SharedFlow<List<GroupedPerson>> = userRoles.map { it.parents }.filterNotNull()
            .combine(kids) { guardianRoles, kidList ->
                buildChildGroups(guardianRoles, kidList, _selectedDepartmentIds, _selectedUserRoleIds, context)
            }
            .distinctUntilChanged()
            .combine(selectedUserRoleIds) { groups, selected -> restrictChildrenToSelected(groups, selected) }
            .flowOn(Dispatchers.Default)
            .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    /**
     * Unlike `children`, null parents become an empty list, so this flow still emits when there
     * are no guardians.
     */
    private val guardians: SharedFlow<List<GroupedPerson>> = userRoles.map { it.parents ?: arrayListOf() }
            .map { roles -> buildGuardianGroups(roles, _selectedDepartmentIds, _selectedUserRoleIds, context) }
            .distinctUntilChanged()
            .combine(selectedUserRoleIds) { groups, selected -> restrictGuardiansToSelected(groups, selected) }
            .flowOn(Dispatchers.Default)
            .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    /**
     * Each staff person starts with an empty selected set, and a null short name becomes an empty
     * string, before `MarkSelectedStaff` applies the selection.
     */
    private val staff: SharedFlow<List<SinglePerson>> = userRoles
            .combine(currentUserRole) { roles, currentRole ->
                FilterStaffRoles(_selectedDepartmentIds as Array<String?>, _selectedUserRoleIds as Array<String?>)(roles, currentRole)
            }
            .map { roles -> roles.map { SinglePerson(it.objectId, it.getShortName(context) ?: "", it, it.primaryDepartment, emptySet()) } }
            .distinctUntilChanged()
            .combine(selectedUserRoleIds) { persons, selected -> MarkSelectedStaff()(persons, selected) }
            .flowOn(Dispatchers.Default)
            .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    val selectedType = MutableStateFlow(SelectedType.Children)
    /**
     * Null or blank means no search filter.
     */
    val searchQuery = MutableStateFlow<String?>(null)

    /**
     * Persons with no department sort last, because false orders before true. Then they sort by
     * department name, by department id (which keeps same-named departments apart), and by name.
     */
    internal val specificComparator = compareBy<SpecificPerson>(
            { it.department == null },
            { it.department?.depName },
            { it.department?.objectId },
            { it.name }
    )

    /**
     * Runs in this order: pick the list for `selectedType`, filter by department, sort, search,
     * then add headers. Sorting before headers matters, because the headers follow group order.
     */
    val persons: SharedFlow<List<Specific>> =
            combine(selectedType, children, guardians, staff) { type, childList, guardianList, staffList ->
                when (type) {
                    SelectedType.Staff -> staffList
                    SelectedType.Children -> childList
                    SelectedType.Guardians -> guardianList
                }
            }
                    .map { list ->
                        list.filter {
                            // People with no department are always kept; all others must belong to
                            // one of the constructor's department ids.
                            it.department == null || _selectedDepartmentIds.contains(it.department?.objectId)
                        }
                    }
                    .map { it.sortedWith(specificComparator) }
                    .combine(searchQuery) { list, query ->
                        if (query.isNullOrBlank()) list
                        else list.filter { it.name.contains(query, ignoreCase = true) }
                    }
                    .map { addDepartmentsHeaders(context, it) }
                    .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    /*
        Combine guardians and staff, then keep the selected persons
    */
    private val selectedPersonsInternal: SharedFlow<List<SpecificPerson>> =
            combine(guardians, staff) { guardianList, staffList -> guardianList + staffList }
                    .distinctUntilChanged()
                    .map { list -> list.filter { it.selectedSubs.isNotEmpty() } }
                    .onEach { }
                    .map { it.sortedWith(specificComparator) }
                    .distinctUntilChanged()
                    .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    /**
     * Counts people only, because headers are added after this point.
     */
    val selectedPersonsCount: Flow<Int> = selectedPersonsInternal.map { it.size }

    val selectedPersons: Flow<List<Specific>> = selectedPersonsInternal
            .map { addDepartmentsHeaders(context, it) }

    internal suspend fun addDepartmentsHeaders(context: Context, personList: List<SpecificPerson>): List<Specific> {
        val headerList = mutableListOf<Specific>()
        // `groupBy` keeps the order in which each key first appears, so the sorted input yields
        // headers in sorted department order, with the null group last.
        val groupByType = personList.groupBy { it.department }

        groupByType.forEach { (department, list) ->
            val departmentName = if (department != null) {
                // If the fetch yields no department or no name, the "several departments" text is
                // used, the same as for a null department.
                val dep: DepartmentSubClass? = department.fetchAsNeeded()
                dep?.depName
                        ?: context.getString(R.string.events_belongs_to_several_departments)
            } else {
                context.getString(R.string.events_belongs_to_several_departments)
            }
            // A null department gets an empty id, which `selectAll` reads as the no-department
            // group.
            val item = Header(departmentName, department?.objectId ?: "", list.all { it.isAllSelected })
            headerList.add(item)
            headerList.addAll(list)
        }

        return headerList
    }

    /**
     * A single id toggles. For several ids, all are removed if all are present; otherwise all are
     * added. For example, old {a} with ids [a, b] gives {a, b}.
     */
    fun setOnPersonClicked(ids: List<String>) {
        viewModelScope.launch {
            var success = false
            while (!success) {
                val oldSet = selectedUserRoleIds.value
                var newSet: Set<String> =
                        if (ids.size == 1) {
                            // Single person
                            if (oldSet.contains(ids.first())) oldSet - ids else oldSet + ids
                        } else {
                            // Multiple persons
                            if (oldSet.containsAll(ids)) oldSet - ids else oldSet + ids
                        }

                // We must at least have a current user role in the list
                val mainId = currentUserRole.first().objectId
                // Example: {} plus a click on x gives {x, me}. Clicking me when the set is {me}
                // leaves it empty, which is allowed.
                if (!newSet.contains(mainId) && newSet.isNotEmpty()) {
                    newSet = newSet + mainId
                }

                // This fails and retries if another change landed after `oldSet` was read.
                success = selectedUserRoleIds.compareAndSet(oldSet, newSet)
            }
        }
    }

    /**
     * Works only on headers. Because it reads `persons`, only people visible under the current
     * search and type are affected.
     */
    fun selectAll(specific: Specific) {
        val header = specific as? Header ?: return
        val departmentId = header.id
        val selectedAll = header.isAllSelected
        viewModelScope.launch {
            val handledList = persons.first().filterIsInstance<SpecificPerson>().filter {
                if (departmentId.isBlank()) {
                    it.department == null
                } else {
                    it.department?.objectId == departmentId
                }
            }

            // Deselects the group by passing ids that are all selected, so the removal branch of
            // `setOnPersonClicked` is taken.
            if (selectedAll) {
                setOnPersonClicked(handledList.flatMap { it.selectedSubs })
            } else {
                // Passes only the unselected ids, so the add branch runs. A single remaining id is
                // toggled on.
                val subs = handledList.flatMap { it.ids }.toSet()
                val selectedSubs = handledList.flatMap { it.selectedSubs }.toSet()
                val notSelected = subs - selectedSubs
                setOnPersonClicked(notSelected.toList())
            }
        }
    }

    /**
     * Unlike a click, this does not re-add the current user role.
     */
    fun clearSelected() {
        var success = false
        while (!success) {
            val oldSet = selectedUserRoleIds.value
            val newSet = emptySet<String>()
            success = selectedUserRoleIds.compareAndSet(oldSet, newSet)
        }
    }

    enum class SelectedType { Staff, Children, Guardians }
}

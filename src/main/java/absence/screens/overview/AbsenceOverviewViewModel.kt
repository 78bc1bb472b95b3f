/*
 * Loads the absent children for the current user role, pairs each with a department label and an
 * absence log snapshot, and exposes a filtered, searchable list. absentChildren holds the full
 * sorted list, and children derives the visible list from it with selectedDepartments and
 * searchQuery. One startup coroutine restores the saved department selection and persists every
 * later one, while another fetches the data, fills allDepartments and clears isLoading.
 * updateKidsAbsence patches one child in place.
 */
package absence.screens.overview

import absence.utils.ImmutableAbsenceLog
import model.KidSubClassKotlin
import util.toLocalDate
import absence.utils.AbsenceRepository
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import base_data.BaseDataFactory
import java.time.LocalDate
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import live_data.SnackBarLiveData
import object_version.ObjectVersionLiveData
import user_role.RealmController
import util.ParseResponse
import util.fetchAsNeeded
import util.onFailure
import se.weltalor.android.tyra.R

/**
 * Orders by department label, then by return date with a missing date first, then by first name
 * joined to last name. For example, two kids in one department returning on the 5th and the 9th
 * come in that order.
 */
private val comparator = compareBy<Triple<KidSubClassKotlin, String?, ImmutableAbsenceLog?>> { it.second }
    .thenBy { it.first.backFromSickness?.toLocalDate() }
    .thenBy { it.first.firstName + it.first.lastName }

class AbsenceOverviewViewModel(
    application: Application
) : AndroidViewModel(application) {

    private val repo = AbsenceRepository()
    private val userRole = RealmController.currentUserRoleFlow
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)
    val objectVersion = ObjectVersionLiveData()
    val snackbar = SnackBarLiveData(application)

    val isLoading = MutableStateFlow(true)
    private val absentChildren = MutableStateFlow<List<Triple<KidSubClassKotlin, String?, ImmutableAbsenceLog?>>>(emptyList())
    val allDepartments = MutableSharedFlow<List<String>>(replay = 1)
    val selectedDepartments = MutableStateFlow<Set<String>>(emptySet())
    val isDepartmentsFiltered = MutableStateFlow(false)
    val searchQuery = MutableStateFlow<String?>(null)

    /**
     * An entry stays while it has no log, its log is unconfirmed, or its log ends today or later,
     * so a confirmed absence that ended yesterday is dropped. An empty department set means no
     * department filter, and a blank query means no search filter. Otherwise a match is a
     * case-insensitive substring of kidName.
     */
    val children: SharedFlow<List<Triple<KidSubClassKotlin, String?, ImmutableAbsenceLog?>>> =
        absentChildren
            .map { it.filter { (_, _, log) -> log == null || !log.confirmed || log.endDate >= LocalDate.now() } }
            .combine(
                selectedDepartments,
            ) { list, deps ->
                if (deps.isEmpty()) list else list.filter { it.second in deps }
            }.combine(
                searchQuery
            ) { list, search ->
                if (search.isNullOrBlank()) list else list.filter {
                    val name = it.first.kidName
                    // Kids with no name pass every search.
                    name == null || name.contains(search, ignoreCase = true)
                }
            }
            .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * Locking counts as active unless the settings set noAbsenceLocking to true, so missing
     * settings still mean active.
     */
    private val isLockingActive =
        userRole
            .map { role ->
                val ssc = role.schoolSubClass.fetchAsNeeded()
                val settings = ssc?.settings?.fetchAsNeeded()
                settings?.noAbsenceLocking != true
            }
            .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    val isEmpty = children.map { it.isEmpty() }.stateIn(viewModelScope, SharingStarted.Lazily, false)

    init {
        viewModelScope.launch {
            // Poll until the realm persistence becomes available
            val persistence = RealmController.realmPersistence(application)
                ?: flow {
                    while (coroutineContext.isActive) {
                        val available = RealmController.realmPersistence(application)
                        if (available != null) {
                            emit(available)
                            break
                        }
                        delay(10)
                    }
                }.first()
            // The saved selection is applied first. A StateFlow hands its current value to a new
            // collector, so the collect writes that value straight back and then saves each later
            // selection. The collect never ends, so the coroutine lives as long as viewModelScope.
            selectedDepartments.value = persistence.realmFilter?.selectedAbsenceDepartments.orEmpty().toSet()
            selectedDepartments.collect {
                persistence.realmFilter?.selectedAbsenceDepartments = it.toMutableList()
                persistence.save(application)
            }
        }
        viewModelScope.launch {
            isLoading.value = true

            // Base-data department names are published at once, empty if not loaded. The list is
            // emitted again below, with the no-department label added if any fetched kid lacks a
            // department name; replay of one keeps only the latest.
            val departments = BaseDataFactory.getBaseDataController(application).departments
                .value?.data.orEmpty()
                .map { it.depName }
            allDepartments.emit(departments)
            val role = userRole.first()
            val response = repo
                .getAbsentChildren(role)
                .onFailure(snackbar::showError)
            val result = when (response) {
                is ParseResponse.Success -> response.result
                is ParseResponse.Failure -> emptyList()
                ParseResponse.NoData -> emptyList()
            }
            val unnamedDep = if (result.any { it.departmentClass?.depName.isNullOrBlank() }) application.getString(R.string.tyra_no_dep) else null
            allDepartments.emit(unnamedDep?.let { departments + it } ?: departments)

            // Failed versioning ends loading with the list still empty.
            if (!objectVersion.hasValidVersioning(result.mapNotNull { it.absenceLog })) {
                isLoading.value = false
                return@launch
            }

            val isLockingActive = isLockingActive.first()
            // After the comparator sort, a stable sort on whether the label is the no-department
            // label moves that group last and keeps order within groups, e.g. A, none, B becomes
            // A, B, none.
            absentChildren.update {
                sorted(result.map { kid ->
                    Triple(
                        kid,
                        kid.departmentClass?.depName ?: application.getString(R.string.tyra_no_dep),
                        kid.absenceLog?.let { ImmutableAbsenceLog.from(it, isLockingActive) }
                    )
                }).sortedBy { it.second == application.getString(R.string.tyra_no_dep) }
            }
            updateIsDepartmentsFiltered()
            isLoading.value = false
        }
    }

    /**
     * The kid is matched by equality. A found kid is removed and, only if still absent, put back
     * at the same index with a fresh log, without re-sorting. A kid not found is appended and the
     * list is sorted again.
     */
    fun updateKidsAbsence(kid: KidSubClassKotlin) {
        viewModelScope.launch {
            val isLockingActive = isLockingActive.first()
            absentChildren.update {
                val sublist = it.toMutableList()
                val index = it.indexOfFirst { it.first == kid }
                if (index >= 0) {
                    sublist.removeAt(index)
                    if (kid.isAbsent) { // do not readd to list if no longer absent
                        sublist.add(index, Triple(kid, kid.departmentClass?.depName ?: getApplication<Application>().getString(R.string.tyra_no_dep), kid.absenceLog?.let { ImmutableAbsenceLog.from(it, isLockingActive) }))
                    }
                    sublist.toList()
                } else {
                    sublist.add(Triple(kid, kid.departmentClass?.depName ?: getApplication<Application>().getString(R.string.tyra_no_dep), kid.absenceLog?.let { ImmutableAbsenceLog.from(it, isLockingActive) }))
                    sorted(sublist.toList()).sortedBy { it.second == getApplication<Application>().getString(R.string.tyra_no_dep) }
                }
            }
        }
    }

    fun updateSelectedDepartments(names: Set<String>) {
        viewModelScope.launch {
            selectedDepartments.emit(names)
            updateIsDepartmentsFiltered()
        }
    }

    /**
     * True only when some departments are selected but fewer or more than allDepartments holds,
     * e.g. 2 of 3 gives true, while 0 or 3 of 3 give false.
     */
    private fun updateIsDepartmentsFiltered() {
        viewModelScope.launch {
            isDepartmentsFiltered.value = selectedDepartments.value.isNotEmpty() && selectedDepartments.value.size != allDepartments.first().size
        }
    }

    private fun sorted(list: List<Triple<KidSubClassKotlin, String?, ImmutableAbsenceLog?>>): List<Triple<KidSubClassKotlin, String?, ImmutableAbsenceLog?>> {
        return list.sortedWith(comparator)
    }
}

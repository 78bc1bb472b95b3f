/*
 * Holds the state for choosing who is responsible for an event and turns that choice into the
 * responsible list of an upload. The chosen mode lives in selectedType, which the setters,
 * updateSelectedDepartment, addResponsible, updateResponsible and init all change. The department
 * list and the text-and-role list are flows that combine stored state with selectedDepartment and
 * searchQuery. On creation, init preselects a mode from the responsibles the event already has,
 * and only when that coroutine ends does it load the staff roles, whose completion sets isLoading
 * back to false. getMutatedUploadItem reads the current mode and state to build a copy of the
 * event.
 */
package events.shared.responsibles

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import base_data.BaseDataFactory
import documentation.models.PublishAs
import events.models.EventResponsible
import events.models.EventResponsible.EventResponsibleType
import events.models.SingleEventMenuOptions
import events.models.UploadEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.DepartmentSubClass
import model.DepartmentSubClassSelectable
import model.UserRole
import se.weltalor.android.tyra.R
import user_role.RealmController
import util.ParseResponse

class EventsResponsibleForViewModel(
    context: Context,
    val eventItem: UploadEvent,
    val singleEventMenuOptions: SingleEventMenuOptions?,
    val roleResponsibles: List<EventResponsible>?
) : ViewModel() {

    val isLoading = MutableStateFlow(false)

    val snackbar = SnackBarLiveData(context)

    /**
     * Shared eagerly with a replay of one, so first() in init, loadRoleResponsibles and
     * getMutatedUploadItem returns the latest role, suspending only until the role flow has
     * emitted once.
     */
    val userRole: SharedFlow<UserRole> = RealmController.currentUserRoleFlow.shareIn(
        viewModelScope, SharingStarted.Eagerly, 1
    )

    val selectedDepartment = MutableStateFlow<DepartmentSubClass?>(null)

    /**
     * Each emission of either the school departments or selectedDepartment rebuilds the whole
     * list, and a department is marked selected when its uniqueId equals that of the selected one.
     * The replay of one lets init read the current list with first().
     */
    val departments: Flow<List<DepartmentSubClassSelectable>> = combine(
        BaseDataFactory.getBaseDataController(context)
            .schoolDepartmentsFlow,
        selectedDepartment
    ) { list, dsc ->
        list.map { department ->
            DepartmentSubClassSelectable(department, department.uniqueId == dsc?.uniqueId)
        }
    }.shareIn(
        viewModelScope, SharingStarted.Eagerly, 1
    )

    enum class SelectedType {
        SELF, SCHOOL, DEPARTMENT, EXTRA;
    }

    var selectedType = MutableStateFlow(
        SelectedType.SELF
    )

    /**
     * The unfiltered list; getMutatedUploadItem reads this one, so selections hidden by the search
     * query still count.
     */
    internal val _roleAndTextResponsibles = MutableStateFlow<List<EventResponsible>>(listOf())

    val searchQuery =  MutableStateFlow<String?>(null)

    /**
     * A null or blank query passes the list through. Otherwise titles are matched
     * case-insensitively as substrings, so the query "an" keeps a responsible titled "Anna".
     */
    val roleAndTextResponsibles = combine(
        _roleAndTextResponsibles,
        searchQuery
    ) { list, search ->
        if (search.isNullOrBlank().not()) {
            list.filter { it.title.contains(search.toString(), ignoreCase = true) }
        } else {
            list
        }
    }

    /**
     * Clears isSelected on every item but leaves selectedType unchanged.
     */
    fun unselectAllTextAndRolesResponsibles() {
        _roleAndTextResponsibles.getAndUpdate { currentList ->
            currentList.map { it.copy(isSelected = false) }
        }
    }

    fun setSelfSelected() {
        selectedType.value = SelectedType.SELF
    }

    fun setSchoolSelected() {
        selectedType.value = SelectedType.SCHOOL
    }

    /**
     * A null item only clears the department and keeps the current mode. A non-null item also
     * switches the mode to DEPARTMENT.
     */
    fun updateSelectedDepartment(item: DepartmentSubClassSelectable?) {
        if (item == null) {
            selectedDepartment.value = null
        } else {
            selectedDepartment.value = item.department
            selectedType.value = SelectedType.DEPARTMENT
        }
    }

    /**
     * The new text responsible is inserted at index 0, already selected, so the newest entry shows
     * first. Equal titles are not checked for.
     */
    fun addResponsible(inputText: String) {
        selectedType.value = SelectedType.EXTRA

        _roleAndTextResponsibles.getAndUpdate { currentRole ->
            currentRole.toMutableList().apply {
                add(
                    0,
                    EventResponsible(
                        type = EventResponsibleType.TEXT.prefix,
                        title = inputText,
                        isSelected = true
                    )
                )
            }
        }
    }

    /**
     * indexOf matches by equality, so the passed item must equal the stored one, including its
     * isSelected value. If no match is found, the list stays as it is. A match is replaced at the
     * same index with its selection toggled.
     */
    fun updateResponsible(responsible: EventResponsible) {
        viewModelScope.launch {
            _roleAndTextResponsibles.getAndUpdate { currentList ->
                val index = currentList.indexOf(responsible)
                if (index < 0) return@getAndUpdate currentList
                val temp = currentList.toMutableList().apply {
                    removeAt(index)
                    add(
                        index,
                        responsible.copy(isSelected = responsible.isSelected.not())
                    )
                }
                temp
            }

            // Checks the filtered list, so only selected items visible under the current query
            // switch the mode to EXTRA. Deselecting everything does not switch the mode back.
            if (roleAndTextResponsibles.first().any { it.isSelected }) {
                selectedType.value = SelectedType.EXTRA
            }
        }
    }

    /**
     * Loads the staff roles of the current role's school. A failure shows an error in the snackbar
     * and keeps the list. NoData also leaves the list unchanged, because the emptyList is only the
     * value of that branch.
     */
    private fun loadRoleResponsibles(context: Context) {
        viewModelScope.launch {
            val controller =
                BaseDataFactory.getBaseDataController(context)
                    .userRoleData
            when (
                val response = controller.getStaffUserRoles(
                    userRole.first().schoolSubClass
                        .objectId
                )
            ) {
                is ParseResponse.Failure -> {
                    snackbar.showError(response.exception)
                }
                ParseResponse.NoData -> emptyList<EventResponsible>()
                is ParseResponse.Success -> {
                    val textResponsibles = roleResponsibles?.filter {
                        it.type == EventResponsibleType.TEXT.prefix
                    } ?: emptyList()

                    // Replaces the current list with the text responsibles followed by the staff roles
                    _roleAndTextResponsibles.getAndUpdate {
                        buildList {
                            textResponsibles.forEach { textResponsible ->
                                add(textResponsible.copy(isSelected = true))
                            }
                            // Roles are sorted by short name. Each title is the user's short name,
                            // or else the formatted string built from the first name and the
                            // uppercased first letter of the last name, so "Anna" and "berg" are
                            // passed as "Anna" and "B".
                            response.result.orEmpty().sortedBy {
                                it.getShortName(context)
                            }.forEach { userRole ->
                                add(
                                    EventResponsible(
                                        userRole.objectId,
                                        EventResponsibleType.ROLE.prefix,
                                        userRole.user.getShortName(context)
                                            ?: context.getString(
                                                R.string.string_blank_string,
                                                userRole.user.firstName,
                                                userRole.user.lastName.first().toString()
                                                    .uppercase()
                                            ),
                                        userRole.thumbImage,
                                        isSelected = (roleResponsibles ?: emptyList()).any {
                                            it.id == userRole.objectId
                                        }
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }.invokeOnCompletion {
            // Runs however the coroutine ends, whether on success, failure or cancellation.
            isLoading.value = false
        }
    }

    /**
     * publishAs is always Self. editSeparateKid is true when separateBookingKids has at least one
     * entry. SELF suspends until a user role is available, and EXTRA sends the back-end string of
     * every selected item, whether or not the search query hides it.
     */
    suspend fun getMutatedUploadItem(): UploadEvent {
        return eventItem.copy(
            publishAs = PublishAs.Self,
            editSeparateKid = eventItem
                .separateBookingKids.isNullOrEmpty()
                .not(),
            eventResponsible = when (selectedType.value) {
                SelectedType.SELF -> listOf("role:" + userRole.first().objectId)
                SelectedType.SCHOOL -> listOf("school")
                SelectedType.DEPARTMENT -> listOf("dep:${selectedDepartment.value?.objectId}")
                SelectedType.EXTRA -> {
                        _roleAndTextResponsibles.first()
                        .filter { it.isSelected }
                        .map { it.getBackEndString() }
                }
            }
        )
    }

    init {
        // Set before anything is launched; only the completion of loadRoleResponsibles clears it.
        isLoading.value = true
        // Preselects the responsible type from the responsibles the event already has
        viewModelScope.launch {
            if (roleResponsibles.isNullOrEmpty()) return@launch
            val responsibleTypes = roleResponsibles.map {
                it.getTypeEnum()
            }.toSet()
            // The order of the cases sets the precedence: DEPARTMENT before SCHOOL before TEXT
            // before ROLE. For example, responsibles of types ROLE and TEXT give EXTRA.
            selectedType.value = when {
                EventResponsibleType.DEPARTMENT in responsibleTypes -> {
                    // Takes the first department whose objectId matches the id of any DEPARTMENT
                    // responsible, or SELF when none matches. This suspends until departments has
                    // emitted once.
                    val department = departments.first().firstOrNull {
                        roleResponsibles.filter {
                            it.getTypeEnum() == EventResponsibleType.DEPARTMENT
                        }.mapNotNull {
                            it.id
                        }
                            .contains(
                                it.department.objectId
                            )
                    }?.department
                    selectedDepartment.value = department
                    if (department != null) SelectedType.DEPARTMENT else SelectedType.SELF
                }
                EventResponsibleType.SCHOOL in responsibleTypes -> SelectedType.SCHOOL
                EventResponsibleType.TEXT in responsibleTypes -> SelectedType.EXTRA
                EventResponsibleType.ROLE in responsibleTypes -> {
                    // Only ROLE responsibles with a non-null id are counted here.
                    val ids = roleResponsibles
                        .filter {
                            it.getTypeEnum() == EventResponsibleType.ROLE
                        }
                        .mapNotNull { it.id }

                    when {
                        // Reached when every ROLE responsible has a null id.
                        ids.isEmpty() -> SelectedType.SELF
                        ids.size == 1 -> {
                            // A single role id equal to the current user's role means the event is
                            // the user's own, so SELF. One role id belonging to anyone else gives
                            // EXTRA.
                            if (ids.contains(userRole.first().objectId)) SelectedType.SELF else SelectedType.EXTRA
                        }
                        else -> SelectedType.EXTRA
                    }
                }
                else -> SelectedType.SELF
            }
        }.let {
            // The roles load only after preselection ends, including the early return when the
            // event has no responsibles, so the selection flags in the loaded list match what init
            // saw.
            it.invokeOnCompletion {
                loadRoleResponsibles(context)
            }
        }
    }

}

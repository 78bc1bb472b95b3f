/*
 * Holds the selection state for a dialog: which staff user roles are checked, and which department
 * is chosen. The users live in one private state flow of (role, selected) pairs. loadDraftUsers
 * fills it. Entries are toggled one at a time or all together. setUsersAlreadyShared then marks
 * known ids, but only after the list is non-empty. The department choice is a nullable state flow,
 * combined with the school's departments to flag the chosen one.
 */
package documentation.dialogs.publish_as

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import base_data.BaseDataFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.DepartmentSubClass
import model.UserRole
import user_role.RealmController
import util.ParseResponse
import util.onFailure

class PublishAsViewModel(application: Application) : AndroidViewModel(application) {

    val snackbar = SnackBarLiveData(application)

    /**
     * Eager sharing with replay 1 keeps the latest role, so once a role has been emitted,
     * userRole.first() in loadDraftUsers returns without waiting.
     */
    val userRole = RealmController.currentUserRoleFlow
        .shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)

    private val _selectedUsers = MutableStateFlow<List<Pair<UserRole, Boolean>>>(emptyList())
    val selectedUsers = _selectedUsers.asStateFlow()

    /**
     * Counts entries whose flag is true: for example, [(a,true),(b,false),(c,true)] gives 2.
     */
    val selectedCount = selectedUsers.map { it.count { entry -> entry.second } }

    val selectedDepartment = MutableStateFlow<DepartmentSubClass?>(null)

    /**
     * Re-emits whenever either the department list or the selection changes, pairing each
     * department with whether it equals the selected one.
     */
    val departments = combine(BaseDataFactory.getBaseDataController(application).schoolDepartmentsFlow, selectedDepartment) { departments, department ->
        departments.map { it to (it == department) }
    }

    fun handleUserSelection(item: Pair<UserRole, Boolean>) {
        viewModelScope.launch {
            _selectedUsers.update { list ->
                val index = list.indexOf(item)
                if (index < 0) return@update list
                val mutableList = list.toMutableList()
                mutableList.removeAt(index)
                // Reinserting at the same index keeps the order while flipping only this entry's
                // flag.
                mutableList.add(index, item.first to !item.second)
                mutableList
            }
        }
    }

    fun handleShareAll(view: View) {
        viewModelScope.launch {
            _selectedUsers.update {
                // If every entry is selected, all are cleared; otherwise all are selected. An
                // empty list stays empty.
                val allSelected = it.all { entry -> entry.second }
                it.map { entry -> entry.first to !allSelected }
            }
        }
    }

    fun loadDraftUsers(checked: Boolean) {
        viewModelScope.launch {
            // Unchecking clears every flag but keeps the loaded users; checking again while users
            // are loaded skips the reload.
            if (!checked || _selectedUsers.value.isNotEmpty()) {
                if (!checked) {
                    _selectedUsers.update {
                        it.map { entry -> entry.first to false }
                    }
                }
                return@launch
            }

            val currentRole = userRole.first()

            val usersResponse = BaseDataFactory.getBaseDataController(getApplication()).userRoleData.getStaffUserRoles(currentRole.schoolSubClass.objectId)

            // Failure and NoData both yield an empty list. The current user's own role is then
            // dropped, each entry starts unselected, and the list is sorted by short name.
            val users = when (val response = usersResponse.onFailure { snackbar.showError(it) }) {
                is ParseResponse.Success -> response.result.orEmpty()
                is ParseResponse.Failure -> emptyList()
                ParseResponse.NoData -> emptyList()
            }
                .filter { it.objectId != currentRole.objectId }.map { it to false }.sortedBy { it.first.getShortName(getApplication()) }

            _selectedUsers.value = users
        }
    }

    fun setUsersAlreadyShared(list: List<String>) {
        viewModelScope.launch {

            val objectIdsSet = list.toSet()

            // Wait until the users have been loaded
            selectedUsers.first { it.isNotEmpty() }

            _selectedUsers.update {
                it.map { entry ->
                    entry.first to (entry.second || objectIdsSet.contains(entry.first.objectId))
                }
            }
        }
    }

    fun selectDepartment(item: Pair<DepartmentSubClass, Boolean>?) {
        if (item == null) {
            selectedDepartment.value = null
        } else {
            selectedDepartment.update {
                // Choosing the department that is already selected clears it, so a second tap
                // toggles it off.
                if (item.first == it) {
                    null
                } else {
                    item.first
                }
            }
        }
    }
}

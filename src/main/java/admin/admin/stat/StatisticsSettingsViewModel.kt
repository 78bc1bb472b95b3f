/*
 * Backs a screen for choosing which active staff roles of the current user's school sub class get
 * statistics access. Staff roles reload whenever the current user role changes, and each load
 * resets both the stored permission set and the editable selection. The person list combines the
 * roles, permissions, selection and a search query into sorted triples. Taps toggle the selection,
 * and saving writes only the roles whose access changed, then adopts the selection as the new
 * permission set if no exception comes back.
 */
package admin.admin.stat

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import base_data.BaseDataFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.UserRole
import object_version.ObjectVersionLiveData
import user_role.RealmController
import util.handleParseExceptionsOrEmpty
import util.saveAndRevertOnFail

class StatisticsSettingsViewModel(application: Application) : AndroidViewModel(application) {
    
    val snackbar = SnackBarLiveData(application.applicationContext)
    
    val objectVersioning = ObjectVersionLiveData()
    
    val showProgress = MutableStateFlow(true)
    private val rolesWithPermission = MutableStateFlow<Set<UserRole>>(emptySet())
    private val rolesSelected = MutableStateFlow<Set<UserRole>>(emptySet())
    val searchQuery = MutableStateFlow<String?>(null)
    
    private val staffUserRoles = RealmController.currentUserRoleFlow.map { role ->
        val schoolSubClass = role.schoolSubClass
        BaseDataFactory.getBaseDataController(application.applicationContext).userRoleData.getStaffUserRoles(schoolSubClass.objectId)
    }.handleParseExceptionsOrEmpty(snackbar)
        .map { list -> list.filter { userRole -> userRole.isActive && userRole.isStaff } }
        .onEach { list: List<UserRole> ->
            rolesWithPermission.value = list.filter(UserRole::hasStatisticsAccess).toSet()
            // The selection is reset on every reload, so any unsaved toggles are dropped.
            rolesSelected.value = rolesWithPermission.value
        }
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)
    
    /**
     * The save button is shown only while the selection differs from the stored permissions,
     * checked after 300 ms without changes.
     */
    val showSaveButton: Flow<Boolean> = combine(rolesWithPermission, rolesSelected) { withPermission, selected ->
        withPermission != selected
    }.debounce(300)
    
    // Each entry: the role, whether it is selected, whether it currently has statistics access
    val persons = combine(staffUserRoles, rolesWithPermission, rolesSelected) { roles, permission, selected -> 
        statSorted(roles.map { role -> Triple(role, role in selected, role in permission) })
    }.combine(searchQuery) { roles, searchQuery ->
        if (searchQuery.isNullOrBlank()) roles
        else roles.filter { it.first.user.fullName.contains(searchQuery, true) }
    }.onEach {
        // This hides the initial loading indicator on the first emission and again on every later
        // one.
        showProgress.value = false
    }.shareIn(viewModelScope, SharingStarted.Eagerly, 1)
    
    private fun statSorted(list: List<Triple<UserRole, Boolean, Boolean>>): List<Triple<UserRole, Boolean, Boolean>> {
        // Super users and roles that already have access come first, and each group is ordered by
        // full name.
        return list.sortedWith(compareByDescending<Triple<UserRole, Boolean, Boolean>> { it.first.isSuperUser || it.third }
            .thenBy { it.first.user.fullName })
    }
    
    fun clickedOnUserRole(userRole: UserRole) {
        rolesSelected.update { selected -> 
            if (userRole in selected) selected - userRole
            else selected + userRole
        }
    }
    
    fun saveAction() {
        viewModelScope.launch {
            showProgress.value = true
            
            // For example, with permission {A,B} and selection {B,C}, access is removed from A and
            // added to C.
            val toRemoveRights = rolesWithPermission.value - rolesSelected.value
            val toAddRights = rolesSelected.value - rolesWithPermission.value
            val toUpdate = mutableSetOf<UserRole>()
            toRemoveRights.forEach {
                it.setStatisticsAccess(false)
                toUpdate.add(it)
            }
            toAddRights.forEach {
                it.setStatisticsAccess(true)
                toUpdate.add(it)
            }
            
            // The progress flag is still cleared by invokeOnCompletion when nothing needs saving.
            if (toUpdate.isEmpty()) return@launch
            val exception = toUpdate.toList().saveAndRevertOnFail()
            // Roles were already mutated above, and on failure the stored permission set is left
            // unchanged.
            if (exception != null) snackbar.showError(exception)
            else rolesWithPermission.value = rolesSelected.value
        }.invokeOnCompletion {
            showProgress.value = false
        }
    }
}

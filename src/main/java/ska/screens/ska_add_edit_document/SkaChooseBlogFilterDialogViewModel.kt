/*
 * Backs a dialog for choosing which departments' blog entries to show. It takes the department
 * list from BaseDataController and keeps only departments whose school matches the current user
 * role. It marks each one as selected from the filter saved in RealmPersistence and publishes the
 * result through mDepartments. The toggle methods rebuild the list from new Department copies and
 * post it back. setFilteredDepartments writes the chosen ids to the saved filter, and errors, a
 * null role or missing data are reported through snackBar.
 */
package ska.screens.ska_add_edit_document

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import base_data.BaseDataController
import com.parse.ParseUser
import kotlinx.coroutines.launch
import live_data.LoadingLiveData
import live_data.SnackBarLiveData
import model.Department
import model.User
import model.UserRole
import user_role.RealmPersistence

class SkaChooseBlogFilterDialogViewModel(
    val snackBar: SnackBarLiveData,
    val loading: LoadingLiveData,
    baseDataController: BaseDataController,
    currentUserRole: UserRole?,
    val realmPersistence: RealmPersistence?
) : ViewModel() {
    val mDepartments: MediatorLiveData<List<Department>> = MediatorLiveData()
    var mSelectedDepartments: List<Department> = emptyList()
    /**
     * Set true only when the saved selection contains the literal id checked in
     * initSelectedDepartments, and reset to false when no selection is saved.
     */
    var mMissingDepartment = false

    init {
        mDepartments.addSource(baseDataController.departments) { result ->
            if (result != null) {
                val absCurrentRole = currentUserRole
                if (result.error == null) {
                    result.data?.let { listOfDep ->
                        if (absCurrentRole != null) {
                            // The cast requires result.data to be an ArrayList at runtime, or a
                            // ClassCastException is thrown.
                            val departments = arrayListOf(*(listOfDep as ArrayList<Department>).toTypedArray())
                            val filtredList = departments.filter {
                                it.getSchool() == absCurrentRole.getSchool()
                            }
                            // The selection is applied before the value is set, so observers first
                            // see marked departments. mSelectedDepartments receives every filtered
                            // department here, not only the selected ones.
                            mSelectedDepartments = initSelectedDepartments(filtredList)
                            mDepartments.value = filtredList
                        } else {
                            snackBar.showError()
                        }
                    } ?: run {
                        snackBar.showError()
                    }
                } else {
                    snackBar.showError(result.error)
                }
            }
        }
    }

    // Applies the saved blog filter selection to the given departments.
    fun initSelectedDepartments(
        departments: List<Department>
    ): List<Department> {
        // This is null when there is no persistence or no saved filter, and then every department
        // is marked as selected.
        val selectedBloggDepartments = realmPersistence?.realmFilter?.selectedBloggDepartments
        val currentUser = ParseUser.getCurrentUser() as User
        // For a multi-user account, flags are cleared first so that only the saved ids count.
        // Otherwise existing selected values stay and can only be raised to 1.
        if (currentUser.isMultiUser()) {
            for (department in departments) {
                department.selected = 0
            }
        }
        // Example: the saved ids are ["a"] and the departments are a and b. Then a gets 1, and b
        // keeps its flag, which is 0 for a multi-user account.
        if (selectedBloggDepartments != null) {
            if (selectedBloggDepartments.contains("1337")) {
                mMissingDepartment = true
            }
            for (department in departments) {
                if (selectedBloggDepartments.contains(department.id)) {
                    department.selected = 1
                }
            }
        } else {
            for (department in departments) {
                department.selected = 1
            }
            mMissingDepartment = false
        }
        return departments
    }

    fun updateListOfDepartments(department: Department) {
        // postValue queues the update, so mDepartments.value still holds the old list right after
        // this call.
        viewModelScope.launch {
            val updateListOfDep: MutableList<Department> = mutableListOf()
            mDepartments.value.orEmpty().forEach {
                updateListOfDep.add(
                    if (department.id == it.id) {
                        // The new copy has a flipped flag, so a selected value of 1 becomes 0 and
                        // any other value becomes 1.
                        Department(
                            it.id,
                            it.depName,
                            it.image,
                            it.thumbImage,
                            if (it.selected == 1) 0 else 1
                        )
                    } else {
                        it
                    }
                )
            }
            mDepartments.postValue(updateListOfDep.toList())
        }
    }

    fun updateIsAllDepChecked(
        isAll: Boolean
    ) {
        viewModelScope.launch {
            // Every copy gets selected 0 when isAll is true and 1 when it is false.
            val selected = if (isAll) 1 else 0
            val currentList = mutableListOf<Department>()
            mDepartments.value.orEmpty().forEach {
                currentList.add(
                    Department(
                        it.id, it.depName, it.image, it.thumbImage, if (selected == 1) 0 else 1
                    )
                )
            }
            mDepartments.postValue(currentList.toList())
        }
    }

    fun setFilteredDepartments(
        departments: List<Department>
    ) {
        mSelectedDepartments = departments.filter { it.selected == 1 }
        // Example: the flags are a=1 and b=0, so the stored list becomes ["a"].
        realmPersistence?.realmFilter?.selectedBloggDepartments =
            departments.filter { it.selected == 1 }.map { it.id }.toMutableList()
        // Loading is switched on here and is not switched off in this class.
        loading.loading(true)
    }
}

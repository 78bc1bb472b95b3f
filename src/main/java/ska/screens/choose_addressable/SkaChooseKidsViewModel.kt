/*
 * Supplies a chooser screen with kids filtered by department and with the departments of the
 * current user's school. Kids come either from the list passed in or from the base data
 * controller's live data. Departments come from the controller, are narrowed to the user's school
 * and get an "all" entry prepended. filterKids publishes a name-sorted list to mKids and remembers
 * the department, but only once both kids and departments are present. Load errors go to the
 * snackbar.
 */
package ska.screens.choose_addressable

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import base_data.BaseDataController

import java.util.ArrayList
import java.util.Locale

import live_data.LoadingLiveData
import live_data.SnackBarLiveData

import model.Department
import model.KidSubClassKotlin
import model.UserRole

import user_role.RealmPersistence

import util.StringProvider

import se.weltalor.android.tyra.R

class SkaChooseKidsViewModel(snackBar: SnackBarLiveData,
                             loading: LoadingLiveData,
                             baseDataController: BaseDataController,
                             currentUserRole: UserRole?,
                             val realmPersistence: RealmPersistence?,
                             val stringProvider: StringProvider,
                             specificKids: ArrayList<KidSubClassKotlin>?) : ViewModel() {

    val mDepartments = MediatorLiveData<List<Department>>()
    val mKids = MediatorLiveData<List<KidSubClassKotlin>>()
    var allKids: List<KidSubClassKotlin> = listOf()
    /**
     * Starts from the department saved in the realm filter; null means all kids.
     */
    private var selectedDepartment = realmPersistence?.realmFilter?.pickedDepartment

    init {
        if (specificKids != null) {
            allKids = specificKids
            filterKids()
        } else {
            val kidsLiveData = baseDataController.allKidsData()
            // As a MediatorLiveData source, this only receives data while mKids has active
            // observers.
            mKids.addSource(kidsLiveData) {
                if (it.error != null || it.data == null) {
                    snackBar.showError(it.error)
                } else {
                    // Null entries are removed before filtering.
                    allKids = it.data.filterNotNull()
                    filterKids()
                }
            }
        }

        val departmentLiveData = baseDataController.departments
        mDepartments.addSource(departmentLiveData) {
            if (it != null) {
                if (it.error != null) {
                    snackBar.showError(it.error)
                } else {
                    if (it.data != null) {
                        currentUserRole?.let { userRole ->
                            val newList: ArrayList<Department> = arrayListOf(*(it.data as ArrayList<Department>).toTypedArray())
                            newList.retainAll { it.school == userRole.school }
                            // "1337" is the id of the "all departments" entry
                            newList.add(0, Department("1337", stringProvider.getString(R.string.tyra_all_deps_abr), null, userRole.school))
                            mDepartments.value = newList
                        } ?: snackBar.showError()
                    } else {
                        snackBar.showError()
                    }
                }
            }
        }
    }

    fun filterKids(depId: String? = selectedDepartment) {
        // Does nothing until there are kids and departments have been published.
        if (allKids.isNotEmpty() && mDepartments.value != null) {
            // A null department id and the all-departments id both show every kid.
            val newList = if ((depId ?: "1337") == "1337") {
                allKids
            } else {
                allKids.filter { it.departmentPointer?.objectId == depId }
            }
            // The sort ignores case, so "bob" and "Anna" give Anna, bob. Kids with a null name
            // come first.
            mKids.value = newList.sortedBy {
                it.kidName?.lowercase(Locale.getDefault())
            }
            // The id is stored only when filtering ran, so a later call with no argument reuses
            // it.
            selectedDepartment = depId
        }
    }
}

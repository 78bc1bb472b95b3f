/*
 * Builds the department list for the staff schedule overview. When the base data's departments
 * emit, it fetches the current user, keeps the departments of that user's school, puts an
 * all-departments entry first, and publishes the list and its names. mDepartmentNames follows
 * mDepartments index for index, so a position in one names the same department in the other. The
 * selection is restored from an id stored in the realm filter and changed through
 * setSelectedDepartment, which also stores it; failures go out as snackbar messages.
 */
package lansatro

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData

import base_data.BaseDataFactory

import model.Department
import model.UserRole

import se.weltalor.android.tyra.R

import galrotro.SnackBarMessage

import user_role.RealmController

import util.ErrorUtils

class WeekPersOverviewFragmentViewModel(application: Application) : AndroidViewModel(application) {

    var mSelectedDepartment: Department? = null

    val mDepartments = MediatorLiveData<List<Department>>()
    val mDepartmentNames = MediatorLiveData<List<String>>()
    val mSnackBar = SnackBarMessage(application)

    init {
        val baseDataController = BaseDataFactory.getBaseDataController(application)

        val rawDepartments = baseDataController.departments
        // Each emission is checked in turn: a null value is ignored, an error or missing data
        // becomes a snackbar, and only usable data goes on to the user lookup.
        mDepartments.addSource(rawDepartments) { departments ->
            if (departments != null && departments.error == null) {
                if (departments.data != null) {
                    RealmController.getCurrent(this.getApplication(), null, null) { user, error ->
                        if (error == null) {
                            if (user != null) {
                                var deps: List<Department> = arrayListOf(*(departments.data as ArrayList<Department>).toTypedArray())
                                // For example, departments from schools A, A and B, for a user of
                                // school A, leave two entries, and the insert below makes three.
                                deps = deps.filter { department -> department.school == user.school }
                                deps = deps.toMutableList()
                                // First entry stands for all departments
                                (deps as MutableList).add(0, initAllDepsTempDepartment(user))
                                val depNames = deps.map { it.depName }

                                // This runs after the insert, so the fallback to index 0 picks the
                                // all-departments entry when no stored id matches.
                                mSelectedDepartment = getSelectedDepartment(deps)

                                mDepartments.value = deps
                                mDepartmentNames.value = depNames
                            } else {
                                mSnackBar.sendSnack(false, ErrorUtils.getErrorMsg(this.getApplication(), error))
                            }
                        } else {
                            mSnackBar.sendSnack(false, ErrorUtils.getErrorMsg(this.getApplication(), error))
                        }
                    }
                } else {
                    mSnackBar.sendSnack(false, getApplication<Application>().getString(R.string.login_wrong_msg_fetching_deps))
                }
            } else if (departments != null) {
                mSnackBar.sendSnack(false, ErrorUtils.getErrorMsg(this.getApplication(), departments.error))
            }
        }
    }

    private fun initAllDepsTempDepartment(currentUserRole: UserRole): Department {
        // The entry carries the user's school and a fixed id, so the selection can store and
        // restore it like a real department.
        return Department("1337",
            getApplication<Application>().getString(R.string.tyra_all_deps_abr),
            null, null, currentUserRole.school)
    }

    /**
     * Returns the department whose id equals the stored id, otherwise the first entry; with no
     * realm persistence the stored id is null.
     */
    private fun getSelectedDepartment(departments: List<Department>?): Department {

        val realmFilter = RealmController.realmPersistence(getApplication())?.realmFilter
        val selectedDepartmentId = realmFilter?.selectedStaffScheduleDepartment

        departments?.forEach { dep ->
            if (dep.id == selectedDepartmentId) {
                return dep
            }
        }
        return departments!![0]
    }

    /**
     * Matches by display name and does not stop looping, so with duplicate names the last match
     * wins; an unknown name leaves both the selection and the stored id unchanged.
     */
    fun setSelectedDepartment(selectedDepName: String?) {
        mDepartments.value?.forEach { dep ->
            if (dep.depName == selectedDepName) {
                val realmFilter = RealmController.realmPersistence(getApplication())?.realmFilter
                realmFilter?.selectedStaffScheduleDepartment = dep.id
                mSelectedDepartment = dep
            }
        }
    }
}

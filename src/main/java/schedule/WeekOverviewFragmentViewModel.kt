/*
 * Loads the department list from the base-data controller, keeps only the current user role's
 * school, puts a synthetic all-departments entry first and publishes the list and its names
 * through two MediatorLiveData. After each load the selected department is restored from the id
 * saved in the realm filter. setSelectedDepartment writes a new choice back to that filter, so the
 * choice survives the next load. Failures post a snackbar message instead of updating the lists.
 */
package schedule

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import base_data.BaseDataFactory

import com.parse.ParseException

import model.Department
import model.ParseWrapperKotlin
import model.UserRole

import se.weltalor.android.tyra.R

import galrotro.SnackBarMessage

import user_role.RealmController
import user_role.RealmFilter

import util.ErrorUtils

class WeekOverviewFragmentViewModel(application: Application) : AndroidViewModel(application) {

    val mSnackBar = SnackBarMessage(application)
    /**
     * Null until the first successful load; after that it points to an entry of the mDepartments
     * list.
     */
    var mSelectedDepartment : Department? = null
    val mDepartments = MediatorLiveData<List<Department>>()
    val mDepartmentNames = MediatorLiveData<List<String?>>()

    init {
        val departments: LiveData<ParseWrapperKotlin<List<Department>>> = BaseDataFactory.getBaseDataController(application).departments
        // Runs on each emission of the department source; a null wrapper is ignored.
        mDepartments.addSource(departments) { wrapper : ParseWrapperKotlin<List<Department>>? ->
            wrapper?.run {
                if (wrapper.error == null) {
                    if (wrapper.data!=null) {
                        // The LiveData values are set only inside this callback, once the user
                        // role is known.
                        RealmController.getCurrent(getApplication(), null, null, { userRole: UserRole?, e: ParseException? ->
                            if (e == null) {
                                if (userRole != null) {
                                    //filtrera ut bara de dep som user tillhör skolan
                                    val schoolOnlyDeps = wrapper.data!!.filter { dep -> dep.school == userRole.school }.toMutableList()

                                    //Lägg in temporär department - "All deps"
                                    val allDepsTemp = initAllDepsTempDepartment(userRole)
                                    // Index 0 matters: getSelectedDepartment falls back to it, so
                                    // without a saved id the all-departments entry is selected.
                                    schoolOnlyDeps.add(0, allDepsTemp)

                                    // Names keep the order of schoolOnlyDeps, so a position in names picks
                                    // the same department.
                                    val names: List<String?> = schoolOnlyDeps.map { it.depName }
                                    // The selection is set before the lists are published, so list
                                    // observers read a selection from the same load.
                                    mSelectedDepartment = getSelectedDepartment(schoolOnlyDeps)
                                    mDepartments.value = schoolOnlyDeps
                                    mDepartmentNames.value = names
                                }
                                else {
                                    mSnackBar.sendSnack(false, ErrorUtils.getErrorMsg(getApplication(), e))
                                }
                            }
                            else {
                                mSnackBar.sendSnack(false, ErrorUtils.getErrorMsg(getApplication(), e))
                            }
                        })

                    }
                    else {
                        //empty
                        mSnackBar.sendSnack(false, getApplication<Application>().getString(R.string.login_wrong_msg_fetching_deps))
                    }
                } else {
                    mSnackBar.sendSnack(false, ErrorUtils.getErrorMsg(getApplication(), wrapper.error))
                }
            }
        }
    }

    private fun initAllDepsTempDepartment(currentUserRole : UserRole): Department {
        // A placeholder with a fixed id and a localized name, not taken from the server list.
        return Department("1337", getApplication<Application>().getString(R.string.tyra_all_deps_abr), null, null, currentUserRole.school)
    }

    /**
     * Example: a saved id matching the entry at index 2 returns that entry; no saved id or no
     * match returns index 0.
     */
    private fun getSelectedDepartment(departments: List<Department>?): Department {
        val selectedDepId: String? = RealmController.realmPersistence(getApplication())?.realmFilter?.selectedScheduleDepartment

        departments?.run{
            for (dep in departments) {
                if (dep.id == selectedDepId) {
                    return dep
                }
            }
        }

        return departments!![0]
    }

    /**
     * Matches by name, not id. There is no break, so with duplicate names the last match wins. An
     * unknown name, or a call before the first load, changes nothing.
     */
    fun setSelectedDepartment(selectedDepName: String?) {

        mDepartments.value?.run {
            for (dep in this) {
                if (dep.depName == selectedDepName) {
                    val filter: RealmFilter? = RealmController.realmPersistence(getApplication())?.realmFilter
                    // If the filter is null, only the in-memory selection changes.
                    filter?.selectedScheduleDepartment = dep.id
                    mSelectedDepartment = dep
                }
            }
        }
    }
}
